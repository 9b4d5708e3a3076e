/*
 * Defines labelled copy modes with two shared constants. There is no equals override, so callers
 * compare by reference and a new instance with the same label never matches a constant.
 */
package talvatra;

public final class CopyMode {
    public static final CopyMode ADAPT_COPY_FROM = new CopyMode("adapt-copy-from");
    public static final CopyMode MERGE = new CopyMode("merge");

    private final String label;

    public CopyMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
