/*
 * Column that shows the part of the entry's name after its last dot.
 */
package talvatra;

final class FileExtensionColumn extends ComparingRenderer {
    public FileExtensionColumn() {
        super(ColumnLabels.getExtensionLabel());
    }

    protected String valueText(ConflictEntry entry) {
        return getExtension(entry);
    }

    private static String getExtension(ConflictEntry entry) {
        String name = entry.getLocation().getName();
        // Example: archive.tar.gz gives gz. A name with no dot gives an empty string, and so does
        // a name that ends in a dot.
        int dotIndex = name.lastIndexOf(".");
        return dotIndex < 0 ? "" : name.substring(dotIndex + 1);
    }

    protected String toText(Object value) {
        return valueText((ConflictEntry) value);
    }
}
