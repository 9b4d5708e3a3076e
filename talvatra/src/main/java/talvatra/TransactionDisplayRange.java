/*
 * Persistable setting that pairs a day count with a revision limit and a flag telling whether that
 * limit is an upper or a lower bound. create builds a type registry that maps the name
 * "TransactionDisplayRange" to this class and its factory. toRangeModel copies the three values
 * into a RevisionRange, and writeTo and readFrom use the same three keys.
 */
package talvatra;

public final class TransactionDisplayRange implements Persistable {

    public static TypeRegistry create() {
        final DefaultTypeRegistry registry = new DefaultTypeRegistry();
        registry.registerWithClass("TransactionDisplayRange", TransactionDisplayRange.class,
                new TransactionDisplayRangeFactory());
        return registry;
    }

    public static RevisionRange toRangeModel(final TransactionDisplayRange range) {
        return new RevisionRange(range.periodDays, range.revisionLimit, range.revisionIsUpperLimit);
    }

    /**
     * Fresh instances, including the one the editor's reset loads, start at 31 days, a lower bound
     * and 10 revisions.
     */
    private int periodDays = 31;
    private boolean revisionIsUpperLimit = false;
    private int revisionLimit = 10;

    public int getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(final int periodDays) {
        this.periodDays = periodDays;
    }

    public boolean isRevisionIsUpperLimit() {
        return revisionIsUpperLimit;
    }

    public void setRevisionIsUpperLimit(final boolean revisionIsUpperLimit) {
        this.revisionIsUpperLimit = revisionIsUpperLimit;
    }

    public int getRevisionLimit() {
        return revisionLimit;
    }

    public void setRevisionLimit(final int revisionLimit) {
        this.revisionLimit = revisionLimit;
    }

    public void writeTo(final StateWriter writer) {
        writer.writeInt("periodDays", periodDays);
        writer.writeInt("revisionLimit", revisionLimit);
        writer.writeBoolean("revisionIsUpperLimit", revisionIsUpperLimit);
    }

    public void readFrom(final StateReader reader) throws KeywordFormatException {
        // Each read passes the current field as its second argument, which on a fresh object is
        // 31, 10 or false.
        periodDays = reader.readInt("periodDays", periodDays);
        revisionLimit = reader.readInt("revisionLimit", revisionLimit);
        revisionIsUpperLimit = reader.readBoolean("revisionIsUpperLimit", revisionIsUpperLimit);
    }
}
