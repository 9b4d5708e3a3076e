/*
 * Persistable watched-location entry that holds a display name, a repository root and a display
 * range, written and read under the keys name, root and displayRange.
 */
package talvatra;

public final class TransactionLocation implements Persistable {

    private String name;
    private RepositoryLocation root;
    private TransactionDisplayRange displayRange;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public TransactionDisplayRange getDisplayRange() {
        // The range is created on first access, so this getter never returns null; writeTo,
        // however, writes the field as held, which stays null until this getter has run.
        if (displayRange == null) {
            displayRange = new TransactionDisplayRange();
        }
        return displayRange;
    }

    public RepositoryLocation getRoot() {
        return root;
    }

    public void setRoot(final RepositoryLocation root) {
        this.root = root;
    }

    public void writeTo(final StateWriter writer) {
        writer.writeString("name", name);
        TransactionValueCodec.putLocation(writer, "root", root);
        writer.writeObject("displayRange", displayRange);
    }

    public void readFrom(final StateReader reader) throws KeywordFormatException {
        name = reader.readString("name", name);
        root = TransactionValueCodec.getLocation(reader, "root", root);
        displayRange = (TransactionDisplayRange) reader.readObject("displayRange", displayRange);
    }
}
