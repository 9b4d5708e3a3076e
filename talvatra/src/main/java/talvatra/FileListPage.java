package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A list of directories entered one per line, each added line chosen with the browse button; used
 * for the root directories of a project.
 */
public final class FileListPage extends FileChooserBase {
    public static FileListPage create(String label, ValueSource owner) {
        return new FileListPage(new TextAreaField(label), owner);
    }

    private FileListPage(TextFieldBase field, ValueSource owner) {
        super(field, false, owner);
    }

    @Override
    protected File resolveFile(ValueSource owner, File file) {
        return FileChooserDialog2.chooseFile(file, owner);
    }

    /**
     * A chosen directory is added as a new line.
     */
    @Override
    protected void saveValue(String filePath, String value) {
        setText(value.length() > 0 ? value + '\n' + filePath : filePath);
    }

    /**
     * The last listed file, where browsing starts; null for an empty list.
     */
    @Override
    public File getFile() {
        final List files = getFiles();
        return files.isEmpty() ? null : (File) files.get(files.size() - 1);
    }

    /**
     * @return the listed files, one per non-empty line, in order
     */
    public List getFiles() {
        final List files = new ArrayList();
        final String text = getText();
        if (text != null) {
            for (StringTokenizer lines = new StringTokenizer(text, "\n\r"); lines.hasMoreTokens();) {
                final String line = lines.nextToken().trim();
                if (line.length() > 0) {
                    files.add(new File(line));
                }
            }
        }
        return files;
    }

    public void setFiles(List files) {
        final StringBuilder text = new StringBuilder();
        for (Iterator it = files.iterator(); it.hasNext();) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(((File) it.next()).getPath());
        }
        setText(text.toString());
    }

    /**
     * @throws ValidationException when a listed path is no existing directory
     */
    public List getDirectories() throws ValidationException {
        final List files = getFiles();
        for (Iterator it = files.iterator(); it.hasNext();) {
            final File file = (File) it.next();
            if (!file.isDirectory()) {
                throw new ValidationException("'" + file.getPath() + "' is no directory.");
            }
        }
        return files;
    }
}
