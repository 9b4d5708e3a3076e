/*
 * Implements the FileEditor interface over a FileChooserField. File access, label, input component
 * and mnemonic registration are all forwarded to that field. The chooser's optional glob filter is
 * built once, in the constructor.
 */
package talvatra;

import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.gui.editor.FileEditor;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class FileOpenEditorImpl implements FileEditor {
    private final FileChooserField editor;

    public FileOpenEditorImpl(String name, String filterName, String filterPattern, ValueSource handler) {
        // The filter exists only when both name and pattern are given; if either is null the
        // chooser factory receives null.
        final GlobRule globRule = filterPattern != null && filterName != null ? new GlobRule(filterName, filterPattern) : null;

        this.editor = new FileChooserField(name, FileChooserFactory.create(globRule, null, null), handler);
    }

    public File getFile() {
        return editor.getFile();
    }

    public void setFile(File file) {
        editor.setFile(file);
    }

    public JLabel getLabelComponent() {
        return editor.getLabel();
    }

    public JComponent getInputFieldComponent() {
        return editor.getComponent();
    }

    public void addToMnemonicManager(MnemonicManager manager) {
        // The manager must come from MnemonicManagerImpl, because attachMnemonics casts it to that
        // class.
        MnemonicManagerImpl.attachMnemonics(editor, manager);
    }
}
