package com.miratra.openapi.gui;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.gui.editor.FileEditor;
import com.miratra.openapi.gui.editor.TextFieldEditor;
import com.miratra.openapi.gui.table.SortedTable;

import java.util.List;

/**
 * Builds the application's own Swing components for plug-ins; call it on the event dispatch thread.
 */
public interface GuiComponentFactory {

    /**
     * @param columns the {@link com.miratra.openapi.gui.table.ITableColumn}s of the table
     */
    SortedTable createTable(List columns);

    FileEditor createFileOpenEditor(String name, String filterPattern, String filterName, DialogDisplayer dialogDisplayer);

    TextFieldEditor createPasswordEditor(String name);

    TextFieldEditor createTextFieldEditor(String name);

    MnemonicManager createMnemonicManager();
}
