/*
 * Persistable pair of a merge target and the revision-qualified source merged into it.
 * BranchMergePanel records one pair per confirmed merge and reads them back to fill the source
 * menu.
 */
package talvatra;

public class MergeSource implements Persistable {
    private RepositoryLocation target;
    private RevisionLocation location;

    /**
     * Both fields start null; readFrom then fills them in.
     */
    public static MergeSource createEmpty() {
        return new MergeSource();
    }

    public static MergeSource create(RepositoryLocation target, RevisionLocation location) {
        return new MergeSource(target, location);
    }

    private MergeSource() {
    }

    private MergeSource(RepositoryLocation target, RevisionLocation location) {
        this.target = target;
        this.location = location;
    }

    public RevisionLocation getLocation() {
        return this.location;
    }

    public RepositoryLocation getTarget() {
        return this.target;
    }

    public void writeTo(StateWriter writer) {
        TransactionValueCodec.putLocation(writer, "target", this.target);
        TransactionValueCodec.putRevision(writer, "location", this.location);
    }

    public void readFrom(StateReader reader) throws KeywordFormatException {
        // Current field values are the fallbacks, which are null for an instance from createEmpty.
        this.target = TransactionValueCodec.getLocation(reader, "target", this.target);
        this.location = TransactionValueCodec.getRevision(reader, "location", this.location);
    }
}
