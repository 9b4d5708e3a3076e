/*
 * Describes a file-table column that reads its cell value from the extended attributes its
 * inherited handler methods fill.
 */
package com.miratra.openapi.talvatra.file.gui;

import com.miratra.openapi.gui.table.ITableColumn;

public interface ISvnFileTableColumn extends ISvnFileExtendedAttributeHandler {
    public ITableColumn<Object> getTableColumn();

    public Object getValue( SvnFileExtendedAttributes extendedAttributes );

    public boolean isShowInitially();
}
