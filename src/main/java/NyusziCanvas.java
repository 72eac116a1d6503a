/*
 * Draws and runs a 4x4 sliding-tile puzzle on a full-screen canvas: NyusziTomb holds the tile
 * order and the empty position, KepTar supplies the 16x16 tile images for the current level, and
 * paint combines them. Number keys slide tiles while nyusziFut is true; once the board is solved
 * the flag drops, and only the Kever! or Következő command reshuffles and restarts play. Every key
 * press and every command ends in repaint, which reads the model afresh.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// A fő rajzoló és parancskezelő osztály

public class NyusziCanvas
      extends Canvas
      implements CommandListener {
    private Command exitCommand;
    private Command newCommand;
    private Command nextCommand;
    private Main midlet;
    public Image nyusziOldalt;
    public Image nyusziKeret;
    public KepTar kepTar;
    public NyusziTomb nyusziTomb;
    /**
     * Current level, kept in 1..13; it picks the palya/kepN.png resource.
     */
    int palya;
    /**
     * True while moves are accepted; keyPressed clears it when the board becomes solved.
     */
    boolean nyusziFut;
    private int hkozep,vkozep;

    NyusziCanvas(Main app) {
        midlet = app;
        palya = 1;
        nyusziFut = true;

        exitCommand = new Command("Kilépés",Command.EXIT,0);
        newCommand = new Command("Kever!",Command.SCREEN,1);
        nextCommand = new Command("Következő",Command.SCREEN,2);

        addCommand(exitCommand);
        addCommand(newCommand);
        addCommand(nextCommand);
        setCommandListener(this);

        setTitle("Küzdj!");
        setFullScreenMode(true);
		
        // The grid is centred here: tile centres sit at offsets -24, -8, 8 and 24, so on a
        // 240-wide screen hkozep is 120 and the columns centre at 96 to 144.
        hkozep = getWidth()/2;
        vkozep = getHeight()/2;
		
        try { 
            nyusziOldalt = Image.createImage(getClass().getResourceAsStream("nyusziOldalt.png"));
            nyusziKeret = Image.createImage(getClass().getResourceAsStream("nyusziKeret.png"));
        } catch (IOException ex) { ex.printStackTrace(); }
        kepTar = new KepTar("kep"+palya);
        nyusziTomb = new NyusziTomb();
    }
    public void startApp() {}
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}

    // minden újrarajzolásnál ezt hívja meg a rendszer
    // (repaint() kiváltására is)
    protected void paint(Graphics g) {
        // megnézi, vége-e már
        boolean kesz = nyusziTomb.kesz();
	// háttér elsötétítése, a szöveg színének beállítása fehérre
        g.setColor(0,0,0);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(255,255,255);
	// fejléc kirajzolása
        if (!kesz)
            g.drawString("Küzdj!",hkozep,vkozep-30-13,g.HCENTER | g.BASELINE);
        else
            g.drawString("Sikerült!",hkozep,vkozep+30+13,g.HCENTER | g.BASELINE);
	// kisképek lerajzolása 
        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                g.drawImage(kepTar.getKep(nyusziTomb.getElem(j,i)),hkozep-24+j*16,vkozep-24+i*16,g.HCENTER | g.VCENTER);
	// az "üres hely" helyettesítése feketével
        int i = nyusziTomb.getX();
        // Tiles are drawn centred, so the fill subtracts 8 to reach the top-left corner; with the
        // empty slot at x=3 the left edge is hkozep-24+48-8 = hkozep+16.
        int j = nyusziTomb.getY();
        g.setColor(0,0,0);
        if (!kesz)
            g.fillRect(hkozep-24+i*16-8,vkozep-24+j*16-8,16,16);
	// a nyuszi keretének kirajzolása
        if (!kesz)
            for (i=0; i<4; i++)
                for (j=0; j<4; j++)
                    g.drawImage(nyusziKeret,hkozep-24+j*16,vkozep-24+i*16,g.HCENTER | g.VCENTER);
	// lábnál a nyuszi oldalt
        g.drawImage(nyusziOldalt,hkozep-32-15,vkozep+16,g.HCENTER | g.VCENTER);
    }

    // parancsok kezelése: Kilépés, Kever!, Következő
    public void commandAction(Command command, Displayable displayable) {
        if (displayable.equals(this)) {
            if (command.equals(exitCommand)) {
                destroyApp(true);
                midlet.notifyDestroyed();
            }
            if (command.equals(newCommand)) {
                nyusziTomb.kever();
                nyusziFut = true;
            }
            if (command.equals(nextCommand)) {
                // Advances the level and wraps from 13 back to 1, then loads the new picture and
                // reshuffles.
                palya ++;
                if (palya>13)
                    palya=1;
                kepTar = new KepTar("kep"+palya);
                nyusziTomb.kever();
                nyusziFut = true;
            }
            repaint();
        }
    }

    // számbillentyűk: 2, 8, 4, 6
    public void keyPressed(int aKeyCode) {
        if (nyusziFut) {
            // Key 2 swaps the gap with the tile below it, so that tile moves up; key 8 moves the
            // tile above down; keys 4 and 6 slide the right and left neighbours into the gap.
            if (aKeyCode == Canvas.KEY_NUM2)
                nyusziTomb.csere(2); // fel-lép
            if (aKeyCode == Canvas.KEY_NUM8)
                nyusziTomb.csere(0); // le-lép
            if (aKeyCode == Canvas.KEY_NUM4)
                nyusziTomb.csere(1); // bal-lép
            if (aKeyCode == Canvas.KEY_NUM6)
                nyusziTomb.csere(3); // jobbra-lép
            // Checked after every move so the board locks as soon as it is solved.
            if (nyusziTomb.kesz())
                nyusziFut = false;
        }
        repaint();
    }

}
