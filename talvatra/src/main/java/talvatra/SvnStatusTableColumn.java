package talvatra;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

import com.miratra.openapi.gui.table.ITableColumn;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;

/**
 * A plug-in's column of the file table. The plug-in stores its values into an entry's properties
 * while the entry's status and properties are read, and shows, orders and sizes its cells from
 * them. Each call wraps the entry's properties anew.
 */
public final class SvnStatusTableColumn extends AbstractColumn implements Column, EntryPropertyProvider {
    private final ISvnFileTableColumn column;

    public SvnStatusTableColumn(ISvnFileTableColumn column) {
        super(column.getTableColumn().isRightAligned() ? TextAlignment.RIGHT : TextAlignment.LEFT);
        this.column = column;
    }

    /**
     * Plug-in columns that are not shown initially start hidden.
     */
    public boolean isShowInitially() {
        return column.isShowInitially();
    }

    public String getColumnName() {
        return tableColumn().getColumnName();
    }

    public TableCellRenderer getRenderer() {
        return this;
    }

    public CellSizer getSizer() {
        return null;
    }

    protected String getText(Object entry, int row) {
        return tableColumn().getText(valueOf(entry));
    }

    protected Icon getIcon(Object entry) {
        return tableColumn().getIcon(valueOf(entry));
    }

    /**
     * Reversal negates the plug-in's order.
     */
    public int compare(Object first, Object second, boolean reverse) {
        return CompareUtils.applyOrder(tableColumn().compare(valueOf(first), valueOf(second)), reverse);
    }

    /**
     * Reported as editable exactly when the plug-in needs the properties.
     */
    public boolean isEditable() {
        return column.needsProperties();
    }

    public boolean fillProperties(HasProperties target, SVNStatusEx status) {
        return column.handleStatus(new FileAttributesAdapter(target.getProperties()), status);
    }

    public boolean acceptProperty(HasProperties target, String name, SVNPropertyValue value) {
        return column.handleProperty(new FileAttributesAdapter(target.getProperties()), name, value);
    }

    private ITableColumn tableColumn() {
        return column.getTableColumn();
    }

    private Object valueOf(Object entry) {
        return column.getValue(new FileAttributesAdapter(((HasProperties) entry).getProperties()));
    }
}
