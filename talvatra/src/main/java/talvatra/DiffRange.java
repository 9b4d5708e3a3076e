package talvatra;

/**
 * One range of a three-way comparison, bounds included: lines startA..endA of the left side and
 * startB..endB of the right side stand where base lines baseStart..baseEnd stand (an end one before
 * its start: no lines there), and which of the two sides changed the base there.
 */
public final class DiffRange {
    private final int startA;
    private final int endA;
    private final int startB;
    private final int endB;
    private final int baseStart;
    private final int baseEnd;
    private final boolean leftChanged;
    private final boolean rightChanged;

    public DiffRange(int startA, int endA, int startB, int endB, int baseStart, int baseEnd, boolean leftChanged, boolean rightChanged) {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
        this.baseStart = baseStart;
        this.baseEnd = baseEnd;
        this.leftChanged = leftChanged;
        this.rightChanged = rightChanged;
    }

    public int getStartA() {
        return startA;
    }

    public int getEndA() {
        return endA;
    }

    public int getStartB() {
        return startB;
    }

    public int getEndB() {
        return endB;
    }

    public int getBaseStart() {
        return baseStart;
    }

    public int getBaseEnd() {
        return baseEnd;
    }

    public boolean isLeftChanged() {
        return leftChanged;
    }

    public boolean isRightChanged() {
        return rightChanged;
    }

    public String toString() {
        return startA + ".." + endA + " | " + baseStart + ".." + baseEnd + " | " + startB + ".." + endB;
    }
}
