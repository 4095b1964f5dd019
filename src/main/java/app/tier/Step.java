package app.tier;

/**
 * Fixed table of twelve steps; values[i] is the step at index i.
 */
public class Step {
    public static final Step first = new Step(0, false);
    public static final Step second = new Step(1, true);
    public static final Step third = new Step(2, false);
    public static final Step fourth = new Step(3, true);
    public static final Step fifth = new Step(4, false);
    public static final Step sixth = new Step(5, true);
    public static final Step seventh = new Step(6, false);
    public static final Step eighth = new Step(7, true);
    public static final Step ninth = new Step(8, false);
    public static final Step tenth = new Step(9, true);
    public static final Step eleventh = new Step(10, false);
    /**
     * Shares level 10 with eleventh, so next() from eleventh reads values[11] and lands here.
     */
    public static final Step twelfth = new Step(10, true);
    /**
     * Every plain level is at most 10, so level + 1 in next() stays within these 12 slots.
     */
    public static final Step[] values = new Step[12];

    static {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        values[3] = fourth;
        values[4] = fifth;
        values[5] = sixth;
        values[6] = seventh;
        values[7] = eighth;
        values[8] = ninth;
        values[9] = tenth;
        values[10] = eleventh;
        values[11] = twelfth;
    }

    public final int level;
    public final boolean highlighted;

    public Step(int level, boolean highlighted) {
        this.level = level;
        this.highlighted = highlighted;
    }

    // Plain steps move to the following table entry; highlighted steps stay put.
    public Step next() {
        if (highlighted) {
            return this;
        } else {
            return values[level + 1];
        }
    }

    // Highlighted steps fall back to the preceding plain step, or to the first step if that one is highlighted too.
    public Step previous() {
        if (highlighted) {
            // The lowest highlighted level is 1, so level - 1 is never negative; twelfth reads
            // values[9], which is tenth, and falls back to first.
            Step pre = values[level - 1];
            if (pre.highlighted) {
                return first;
            } else {
                return pre;
            }
        } else {
            return this;
        }
    }

    // On equal levels only plain steps (and the tenth step) count as before.
    public boolean isBefore(Step other) {
        // && binds tighter than ||. Eleventh is before twelfth, but twelfth is not before
        // eleventh.
        return (level < other.level) || (!highlighted || tenth == this) && level == other.level;
    }
}
