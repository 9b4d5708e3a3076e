/*
 * Holds a pair of longs, from and to; RangeSet treats both ends as inclusive.
 */
package talvatra;

final class LongRange implements Persistable {
    private long from;
    private long to;

    /**
     * Used by persistence, where readFrom fills in both fields.
     */
    public LongRange() {
    }

    public LongRange(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public void writeTo(StateWriter out) {
        out.writeLong("from", from);
        out.writeLong("to", to);
    }

    public void readFrom(StateReader reader) throws KeywordFormatException {
        // A missing key keeps the field's current value, which is zero on a new instance.
        from = reader.readLong("from", from);
        to = reader.readLong("to", to);
    }
}
