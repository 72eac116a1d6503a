import java.util.Random;

// A 4x4-es képkockákból álló tömb szerkezete
public class NyusziTomb {
    private int[] tomb = new int[16];  // minden mezőhöz beállít egy számot
    /**
     * x is the hole's column and y its row. The hole is at index x+4*y and always holds the value
     * 15.
     */
    private int x,y; // az üres hely pozíciója

    NyusziTomb() {
        kever();
    }
    // a tömb az i+4*j indexet keresi, hogy ne kelljen egyenként 
    // több dimenziót kezelni
    int getElem(int i, int j) {
        return tomb[i + 4*j];
    }
	
    // az üres hely melletti kisképet az üres helyre tolja
    void csere(int irany) {
        // An edge move or an unknown direction changes nothing.
        int i=x,j=y;
        int tmp;
        switch(irany) {
            case(1) : if (i<3) {
                        tmp = tomb[i+4*j];
                        tomb[i+4*j] = tomb[i+1+4*j];
                        tomb[i+4*j+1] = tmp;
                        x++;
                    }
                    break; // bal-lép
            case(3) : if (i>0) {
                        tmp = tomb[i+4*j];
                        tomb[i+4*j] = tomb[i+4*j-1];
                        tomb[i+4*j-1] = tmp;
                        x--;
                    }
                    break; // jobbra-lép
            case(2) : if (j<3) {
                        tmp = tomb[i+4*j];
                        tomb[i+4*j] = tomb[i+4*j+4];
                        tomb[i+4*j+4] = tmp;
                        y++;
                    }
                    break; // fel-lép
            case(0) : if (j>0) {
                        tmp = tomb[i+4*j];
                        tomb[i+4*j] = tomb[i+4*j-4];
                        tomb[i+4*j-4] = tmp;
                        y--;
                    }
                    break; // le-lép
        }
    }
	
    void kever() {
        Random random = new Random();
        // The shuffle starts solved and makes only legal moves, so every board is solvable. Edge
        // moves are no-ops, so fewer than 100 take effect.
        x = 3;
        y = 3;
        for (int i=0; i<16; i++)
            tomb[i] = i;
        for (int i=0; i<100; i++)
            csere(random.nextInt(4));
    }
	
    boolean kesz() {
        for (int i=0; i<16; i++)
            if (tomb[i]!=i)
                return false;
        return true;
    }
	
    int getX() { return x; }
    int getY() { return y; }	

}
