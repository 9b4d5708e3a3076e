/*
 * Builds the Swing-backed implementations of the GUI factory interface: sorted tables, file-open,
 * password and text field editors, and mnemonic managers. Every method first asserts that it runs
 * on the event dispatch thread.
 */
package talvatra;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.gui.MnemonicManager;
import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.gui.editor.FileEditor;
import com.miratra.openapi.gui.editor.TextFieldEditor;
import com.miratra.openapi.gui.table.SortedTable;

import java.util.List;

public final class GuiComponentFactoryImpl implements GuiComponentFactory {
    public SortedTable createTable(List list) {
        EdtChecks.assertEdt();
        return new SortedTableImpl(list);
    }
    
    /**
     * The interface takes the pattern before the name, while FileOpenEditorImpl takes the name
     * first, so the two are passed in swapped order. The DialogDisplayer is reduced to a window
     * source through windowOf.
     */
    public FileEditor createFileOpenEditor(String name, String filterPattern, String filterName, DialogDisplayer context) {
        EdtChecks.assertEdt();
        return new FileOpenEditorImpl(name, filterName, filterPattern, DialogDisplayerImpl.windowOf(context));
    }
    
    public TextFieldEditor createPasswordEditor(String name) {
        EdtChecks.assertEdt();
        return new PasswordEditorImpl(name);
    }
    
    public TextFieldEditor createTextFieldEditor(String name) {
        EdtChecks.assertEdt();
        return new TextFieldEditorImpl(name);
    }

    public MnemonicManager createMnemonicManager() {
        EdtChecks.assertEdt();
        return new MnemonicManagerImpl();
    }
}
