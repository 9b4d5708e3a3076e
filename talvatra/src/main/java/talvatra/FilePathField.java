/*
 * Text form field with a browse button that fills in a file path chosen in a file dialog set up by
 * chooserConfig. The text field accepts dropped directories and has a history model. browse reads
 * the current path, opens the chooser there, writes the chosen absolute path back and notifies
 * listeners.
 */
package talvatra;

import java.io.File;

import javax.swing.JTextField;

public class FilePathField extends FormDialog {
    private final boolean multiple;
    private final ValueSource chooserConfig;

    public FilePathField(String label, ValueSource chooserConfig) {
        // The public constructor always passes false for multiple.
        this(label, chooserConfig, false);
    }

    private FilePathField(String label, ValueSource chooserConfig, boolean multiple) {
        super(label);

        this.chooserConfig = Preconditions.checkNotNull(chooserConfig);
        this.multiple = multiple;
        setColumns(30);

        getBrowseAction().setIconAndText(Icons2.browseIcon(), Messages2.browseTooltip());
    }

    @Override
    protected JTextField createTextField() {
        JTextField field = super.createTextField();
        FileDropHandler.installDirectories(field);
        new HistoryModel(field, true);
        return field;
    }

    @Override
    protected void browse() {
        // Focus is requested without bringing the field forward, and the chooser starts from the
        // current text as a relative file.
        setFocus(false);
        File selectedFile = FileChooserDialog2.chooseFile(getFile(false), chooserConfig);
        // A cancelled chooser returns null and leaves the text unchanged, with no notification.
        if (selectedFile == null) {
            return;
        }

        String selectedFilePath = selectedFile.getAbsolutePath();
        String value = getText().trim();
        // In multiple mode, the new path is appended to existing text after a semicolon, so
        // "a.txt" plus /x/b.txt becomes "a.txt;/x/b.txt". Otherwise the path replaces the text.
        if (multiple && value.length() > 0) {
            setTextValue(value + ';' + selectedFilePath);
        } else {
            setTextValue(selectedFilePath);
        }

        notifyChange();
    }

    public File getFile(boolean absolute) {
        String value = getTextOrNull();

        // When getTextOrNull gives null, no File is built and null is returned.
        if (value == null) {
            return null;
        }

        File file = new File(value);

        return absolute ? file.getAbsoluteFile() : file;
    }

    public void setFile(File file) {
        // A null file passes null as the text value.
        setTextValue(file != null ? file.getAbsolutePath() : null);
    }
}
