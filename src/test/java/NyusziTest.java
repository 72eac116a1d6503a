/*
 * Runs the puzzle MIDlet inside a headless MicroEmulator host, with one fresh Main per test that
 * is started and waited on until its canvas is current. Tests send keys and commands through the
 * host's DisplayAccess, then check the canvas fields and its NyusziTomb board. Each key press ends
 * with a callSerially latch, so assertions only run after the host's event queue has handled it.
 * Board positions are forced by reflection, and pixels are read by painting the canvas into an
 * off-screen image.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

// A játék a MicroEmulator gazdájában, ahogy a telefon futtatja
public class NyusziTest {
    private Main midlet;
    private NyusziCanvas canvas;
    private DisplayAccess gazda;

    @BeforeClass
    public static void telefon() {
        // Starts the emulator once for the class, before any test builds a MIDlet.
        org.microemu.app.Headless.main(new String[0]);
    }

    @Before
    public void indul() throws Exception {
        MIDletBridge.setThreadMIDletContext(null); // minden MIDlet saját környezetet kap, mint a gazda indításakor
        midlet = new Main();
        midlet.startApp();
        Display display = Display.getDisplay(midlet);
        // Polls at most 500 times at 10 ms, about five seconds; if no displayable appears, canvas
        // stays null and the test fails later.
        for (int i = 0; i < 500 && display.getCurrent() == null; i++)
            Thread.sleep(10);
        canvas = (NyusziCanvas) display.getCurrent();
        gazda = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    // a billentyű az eseménysoron át jut el a vászonhoz
    private void nyom(int gomb) throws Exception {
        gazda.keyPressed(gomb);
        kivar();
    }

    // kivárja, amíg a gazda eseménysora lefuttat mindent, ami addig odakerült
    private void kivar() throws Exception {
        CountDownLatch vege = new CountDownLatch(1);
        // The callback queues behind events already posted, so its countdown shows the key was
        // processed; the await fails the test after 5 seconds.
        Display.getDisplay(midlet).callSerially(vege::countDown);
        assertTrue(vege.await(5, TimeUnit.SECONDS));
    }

    private void parancs(String nev) {
        // Fires every command whose label matches exactly; an unknown label does nothing.
        for (Object c : gazda.getCurrentUI().getCommandsUI())
            if (((CommandUI) c).getCommand().getLabel().equals(nev))
                gazda.commandAction(((CommandUI) c).getCommand(), canvas);
    }

    // a kirajzolt kép színe az (i,j) mező közepén
    private int szin(int i, int j) {
        Image kep = Image.createImage(canvas.getWidth(), canvas.getHeight());
        gazda.paint(kep.getGraphics());
        int[] rgb = new int[1];
        // Samples x = width/2 - 24 + 16*i, e.g. i=3 on a 240-wide canvas gives 144; the mask drops
        // alpha so an empty tile reads as 0.
        kep.getRGB(rgb, 0, 1, canvas.getWidth() / 2 - 24 + i * 16, canvas.getHeight() / 2 - 24 + j * 16, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    // egy lépésre a kirakott képtől (üres hely a (2,3) mezőn), aztán a 4-es gomb kirakja
    private void kirak() throws Exception {
        int[] t = new int[16];
        for (int i = 0; i < 16; i++)
            t[i] = i;
        // Swapping the last two values puts 15 at index 14, which is (2,3) in row-major order,
        // matching the x and y set below.
        t[14] = 15;
        t[15] = 14;
        mezo("tomb", t);
        mezo("x", 2);
        mezo("y", 3);
        nyom(Canvas.KEY_NUM4);
    }

    private void mezo(String nev, Object ertek) throws Exception {
        // getDeclaredField only sees fields declared on NyusziTomb itself; a renamed field throws
        // NoSuchFieldException.
        Field f = NyusziTomb.class.getDeclaredField(nev);
        f.setAccessible(true);
        f.set(canvas.nyusziTomb, ertek);
    }

    // a gomb az üres helyet (dx,dy)-nal viszi, a szomszéd kiskép a helyére csúszik
    private void lep(int gomb, int dx, int dy) throws Exception {
        NyusziTomb t = canvas.nyusziTomb;
        // Values are read before the press so the empty tile and its neighbour can be checked as
        // swapped; with dx and dy both 0 the same cell is checked unchanged.
        int x = t.getX(), y = t.getY(), ures = t.getElem(x, y), szomszed = t.getElem(x + dx, y + dy);
        nyom(gomb);
        assertEquals(x + dx, t.getX());
        assertEquals(y + dy, t.getY());
        assertEquals(szomszed, t.getElem(x, y));
        assertEquals(ures, t.getElem(x + dx, y + dy));
    }

    @Test
    public void indulaskorKevertElsoPalya() throws Exception {
        NyusziTomb t = canvas.nyusziTomb;
        assertEquals(1, canvas.palya);
        assertTrue(canvas.nyusziFut);
        assertFalse(t.kesz());
        assertEquals(0, szin(t.getX(), t.getY()));
        // Takes the left neighbour, or the right one in column 0, so the cell stays on the board.
        assertNotEquals(0, szin(t.getX() == 0 ? 1 : t.getX() - 1, t.getY()));
        // szünet (pl. hívás) után a gazda újra startApp-ot hív: a játék ott folytatódik, ahol tartott
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        kivar();
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void gombokTolnakSzeletNem() throws Exception {
        // Blocked presses change nothing, so three of each reach (3,3) from any start.
        for (int i = 0; i < 3; i++) { // az üres hely a jobb alsó sarokba
            nyom(Canvas.KEY_NUM2);
            nyom(Canvas.KEY_NUM4);
        }
        // At (3,3), 2 and 4 would leave the board, and 5 is not a move.
        lep(Canvas.KEY_NUM2, 0, 0);
        lep(Canvas.KEY_NUM4, 0, 0);
        lep(Canvas.KEY_NUM5, 0, 0);
        lep(Canvas.KEY_NUM8, 0, -1);
        lep(Canvas.KEY_NUM6, -1, 0);
        lep(Canvas.KEY_NUM2, 0, 1);
        lep(Canvas.KEY_NUM4, 1, 0);
        for (int i = 0; i < 3; i++) { // az üres hely a bal felső sarokba
            nyom(Canvas.KEY_NUM8);
            nyom(Canvas.KEY_NUM6);
        }
        lep(Canvas.KEY_NUM8, 0, 0);
        lep(Canvas.KEY_NUM6, 0, 0);
    }

    @Test
    public void kirakvaSikerult() throws Exception {
        kirak();
        assertTrue(canvas.nyusziTomb.kesz());
        assertFalse(canvas.nyusziFut);
        assertNotEquals(0, szin(3, 3));
        // 8 would move from (3,3) during play, so no change here shows that input stops once
        // solved.
        lep(Canvas.KEY_NUM8, 0, 0);
    }

    @Test
    public void keverUjraJatszik() throws Exception {
        kirak();
        parancs("Kever!");
        assertTrue(canvas.nyusziFut);
        assertFalse(canvas.nyusziTomb.kesz());
        // Picks whichever vertical move stays on the board.
        if (canvas.nyusziTomb.getY() > 0)
            lep(Canvas.KEY_NUM8, 0, -1);
        else
            lep(Canvas.KEY_NUM2, 0, 1);
    }

    @Test
    public void kovetkezoPalyakKorben() throws Exception {
        KepTar elozo = canvas.kepTar;
        kirak();
        parancs("Következő");
        assertEquals(2, canvas.palya);
        assertNotSame(elozo, canvas.kepTar);
        assertTrue(canvas.nyusziFut);
        assertFalse(canvas.nyusziTomb.kesz());
        for (int p = 3; p <= 14; p++) {
            parancs("Következő");
            // Levels 3 to 13 follow in order, and the press after 13 wraps back to 1.
            assertEquals(p > 13 ? 1 : p, canvas.palya);
        }
    }

    @Test
    public void kilepesLeallitja() {
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        parancs("Kilépés");
        // Exiting must tear down the MIDlet's context in the host.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
