package com.miratra.openapi.gui.table;

import javax.swing.Icon;

/**
 * One column of a {@link SortedTable}: its header, and the text, icon and order of its rows.
 */
public interface ITableColumn<T> {

    String getColumnName();

    boolean isRightAligned();

    String getText(T row);

    /**
     * @return the icon shown before the text, or null
     */
    Icon getIcon(T row);

    int compare(T row1, T row2);
}
