/*
 * Fixed set of five Phase instances numbered 0 to 4; values lists them in that order, so
 * values[p.index] returns p for each of them.
 */
package app.tier;

public class Phase {
    public static final Phase zero = new Phase(0);
    public static final Phase one = new Phase(1);
    public static final Phase two = new Phase(2);
    public static final Phase three = new Phase(3);
    public static final Phase four = new Phase(4);
    public static final Phase[] values = new Phase[5];

    static {
        values[0] = zero;
        values[1] = one;
        values[2] = two;
        values[3] = three;
        values[4] = four;
    }

    public final int index;

    public Phase(int index) {
        this.index = index;
    }

}
