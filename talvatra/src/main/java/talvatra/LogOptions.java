/*
 * Immutable value carrying the choices read from LogDialog: the revision range, stop-on-copy,
 * merged revisions, the log cache mode and whether to log HEAD. LogAction passes it to
 * ChangeLoader and LogCommand. Each field has two getters, and the second set returns the same
 * fields under other names.
 */
package talvatra;

public final class LogOptions {
    private final RevisionRange2 revisionRange;
    private final boolean stopOnCopy;
    private final boolean includeMerged;
    /**
     * The log cache mode chosen in the dialog, also returned by getCacheMode.
     */
    private final LogCacheMode unit;
    private final boolean useHead;

    public LogOptions(final RevisionRange2 revisionRange,
                      final boolean stopOnCopy,
                      final boolean includeMerged,
                      final LogCacheMode unit,
                      final boolean useHead) {
        this.revisionRange = revisionRange;
        this.stopOnCopy = stopOnCopy;
        this.includeMerged = includeMerged;
        this.unit = unit;
        this.useHead = useHead;
    }

    public RevisionRange2 getRevisionRange() {
        return revisionRange;
    }

    public boolean isStopOnCopy() {
        return stopOnCopy;
    }

    public boolean isIncludeMerged() {
        return includeMerged;
    }

    public LogCacheMode getUnit() {
        return unit;
    }

    public boolean isUseHead() {
        return useHead;
    }

    public RevisionRange2 getRange() {
        return revisionRange;
    }

    public boolean isIncludeMergedRevisions() {
        return includeMerged;
    }

    public LogCacheMode getCacheMode() {
        return unit;
    }

    public boolean isLogHead() {
        return useHead;
    }
}
