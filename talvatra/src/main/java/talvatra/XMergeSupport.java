package talvatra;

/**
 * The extended merge (xMerge) that the merge dialog requests when its xMerge box is ticked, with
 * the licence it runs under: the merge result previews it, and the preview checks that licence.
 */
public final class XMergeSupport {
    private final Validatable license;

    public XMergeSupport(Validatable license) {
        this.license = license;
    }

    public Validatable getLicense() {
        return license;
    }
}
