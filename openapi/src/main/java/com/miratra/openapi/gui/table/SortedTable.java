package com.miratra.openapi.gui.table;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * A table of rows, sortable by its {@link ITableColumn}s.
 */
public interface SortedTable {

    void setSingleSelectionMode(boolean singleSelection);

    List getRows();

    void setRows(List rows);

    List getSelection();

    void setSelection(List selection);

    /**
     * @param size the preferred size, or null for the default
     */
    JComponent createComponent(Dimension size);

    void addDoubleClickListener(ActionListener listener);
}
