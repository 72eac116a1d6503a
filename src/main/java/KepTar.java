/*
 * Loads palya/<nev>.png and cuts its top-left 64x64 pixels into sixteen 16x16 tiles, stored row by
 * row so getKep(i*4+j) returns the tile at row i, column j.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

// Kezeli a 4x4 kisképből álló tárolóját a nagykép kis darabjainak

public class KepTar {
    private Image[] kepek = new Image[16];
    KepTar(String nev) {
        Image tmp = null;
        try { 
            tmp = Image.createImage(getClass().getResourceAsStream("palya/"+nev+".png"));
        } catch (IOException ex) { ex.printStackTrace(); }
 
        for (int i=0; i<4; i++)
            for (int j=0; j<4; j++)
                kepek[i*4+j] = Image.createImage(tmp,j*16,i*16,16,16,0);
    }
    Image getKep(int i) { return kepek[i]; }
}
