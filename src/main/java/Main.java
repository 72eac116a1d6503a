/*
 * Creates the puzzle canvas on the first startApp only, reuses it when the app resumes, and shows
 * it; pausing and destroying do nothing here.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Csak indulásnál és leálláskor hívódik meg ez
public class Main extends MIDlet {
    private NyusziCanvas nyusziCanvas;
    public void startApp() {
        if (nyusziCanvas == null)
            nyusziCanvas = new NyusziCanvas(this);
        Display.getDisplay(this).setCurrent(nyusziCanvas);
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}
}
