package talvatra;

/**
 * A change inside a changed line: the characters of the left line from leftStart to leftEnd and
 * those of the right line from rightStart to rightEnd (both ends included; an end one before its
 * start is an empty range, where the other side inserts).
 */
public final class InnerLineRange {
    private final int leftStart;
    private final int leftEnd;
    private final int rightStart;
    private final int rightEnd;

    public InnerLineRange(int leftStart, int leftEnd, int rightStart, int rightEnd) {
        this.leftStart = leftStart;
        this.leftEnd = leftEnd;
        this.rightStart = rightStart;
        this.rightEnd = rightEnd;
    }

    public int leftStart() {
        return leftStart;
    }

    public int leftEnd() {
        return leftEnd;
    }

    public int leftLength() {
        return leftEnd - leftStart + 1;
    }

    public int rightStart() {
        return rightStart;
    }

    public int rightEnd() {
        return rightEnd;
    }

    public int rightLength() {
        return rightEnd - rightStart + 1;
    }

    @Override
    public String toString() {
        return leftStart + "-" + leftEnd + "/" + rightStart + "-" + rightEnd;
    }
}
