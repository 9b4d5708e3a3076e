/*
 * File chooser field built on a TextFieldItem. The base class drives browsing, while this class
 * picks the file through the dialog and writes the text back.
 */
package talvatra;

import java.io.File;

public final class MultiFilePathField extends FileChooserBase {
    private final boolean multiple;

    public static MultiFilePathField create(String label, ValueSource chooserConfig) {
        // create sets 30 columns, adds a history model to the text field, allows an empty value
        // and passes false for multiple.
        TextFieldItem base = new TextFieldItem(label);

        base.setColumnCount(30);
        new HistoryModel(base.getTextField(), true);

        return new MultiFilePathField(base, true, chooserConfig, false);
    }

    private MultiFilePathField(TextFieldBase base, boolean allowEmpty, ValueSource fileConfig, boolean multiple) {
        super(base, allowEmpty, fileConfig);
        this.multiple = multiple;
    }

    @Override
    protected File resolveFile(ValueSource fileConfig, File file) {
        return FileChooserDialog2.chooseFile(file, fileConfig);
    }

    @Override
    protected void saveValue(String filePath, String value) {
        // In multiple mode, a non-empty value gets the new path on a new line, so "a" and "b" give
        // "a\nb". Otherwise the path replaces the value.
        if (multiple && value.length() > 0) {
            setText(value + '\n' + filePath);
        } else {
            setText(filePath);
        }
    }
}
