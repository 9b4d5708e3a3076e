package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A named dictionary file used for spell checking.
 */
public final class DictionaryEntry implements Persistable, NamedItem2 {

    /**
     * The name of the dictionary.
     */
    private String name;

    /**
     * The location of the dictionary.
     */
    private File file;

    /**
     * Returns the dictionary name to use, this
     * works for null names also.
     *
     * @return the name to use.
     */
    public String getName() {
        // A null name is mapped by Strings.toNonNull. toString and getRawName still show the raw
        // value.
        return Strings.toNonNull(name);
    }

    @Override
    public String toString() {
        return name + " (" + file + ")";
    }

    /**
     * Returns the name as it was set.
     *
     * @return the name, possibly <code>null</code>.
     */
    public String getRawName() {
        return name;
    }

    /**
     * Sets the name of the dictionary.
     *
     * @param name the name of the dictionary.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the file being used.
     *
     * @return the dictionary file.
     */
    public File getFile() {
        return file;
    }

    /**
     * Sets the file for the dictionary.
     *
     * @param file the dictionary file.
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Checks that name and file are set appropriately.
     *
     * @return <code>true</code> if this dictionary entry is valid.
     */
    public boolean isValid() {
        // The entry needs a non-empty name and a file that exists as a regular file.
        return Strings.toNonEmptyOrNull(name) != null && file != null && file.isFile();
    }

    /**
     * Only name and file are written. "officialFiles" is never written here.
     */
    public void writeTo(StateWriter state) {
        state.putString("name", name);
        StateHelper.writeFile(state, "file", file);
    }

    public void readFrom(StateReader state) {
        // The current name is kept when the key is absent. The file becomes null when its key is
        // absent.
        name = state.getString("name", name);
        file = StateHelper.readFile(state, "file", (File) null);

        // the first of the "officialFiles" entries takes precedence
        final List paths = new ArrayList();
        state.readStringList("officialFiles", paths);
        if (paths.size() > 0) {
            // Only the first "officialFiles" path is used. It overrides "file" and later paths are
            // ignored.
            file = new File((String) paths.get(0));
        }
    }
}
