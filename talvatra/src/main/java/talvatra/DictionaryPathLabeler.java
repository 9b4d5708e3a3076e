package talvatra;

/**
 * A labeler that uses the path of a {@link DictionaryEntry} entry.
 */
final class DictionaryPathLabeler extends ComparingRenderer {

    public DictionaryPathLabeler() {
        super(SpellCheckTexts.pathColumnText());
    }

    protected String getDisplayPath(DictionaryEntry entry) {
        // The entry must have a file set.
        return entry.getFile().getAbsolutePath();
    }

    @Override
    protected String toText(Object object) {
        return getDisplayPath((DictionaryEntry) object);
    }
}
