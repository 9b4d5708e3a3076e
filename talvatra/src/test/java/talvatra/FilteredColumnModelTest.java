/*
 * Builds FilteredColumnModel columns from an executable handler and an EOL-style handler over
 * three Row fixtures. lf is executable with LF style, crlf is not executable and has CRLF style,
 * and plain has no properties at all. names maps each view row through convertRowIndexToModel back
 * to its Row, so the lists show the sorted order.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNProperty;

/**
 * The file table's columns: sorting through each column's own order in both directions, and
 * hiding columns.
 */
public class FilteredColumnModelTest {
    /** A row with its properties. */
    private static final class Row implements HasProperties {
        private final String name;
        private final PropertyStore properties;

        Row(String name, boolean executable, LineEndingStyle eol) {
            this.name = name;
            properties = new PropertyStore();
            properties.put(SVNProperty.EXECUTABLE, Boolean.valueOf(executable));
            properties.put(SVNProperty.EOL_STYLE, eol);
        }

        /**
         * Leaves the property store empty, so both handlers see missing values for this row.
         */
        Row(String name) {
            this.name = name;
            properties = new PropertyStore();
        }

        public PropertyStore getProperties() {
            return properties;
        }
    }

    private final Row lf = new Row("lf", true, LineEndingStyle.lf);
    private final Row crlf = new Row("crlf", false, LineEndingStyle.crlf);
    private final Row plain = new Row("plain");

    @Test
    public void sortingFollowsEachColumnsOwnOrderInBothDirections() {
        ExecutablePropertyHandler2 executable = new ExecutablePropertyHandler2();
        // The order of the handler list fixes the column indexes: executable is column 0 and EOL
        // style is column 1.
        FilteredColumnModel model = FilteredColumnModel.create(Arrays.asList(new Object[] {executable, new EolStylePropertyHandler()}), true);
        FileTable table = FileTable.create(model);
        model.setRows(Arrays.asList(new Object[] {crlf, plain, lf}));

        // A file without EOL style shows an empty text, the smallest value.
        table.sortBy(1, false);
        // With false, as in FileTableTest, the order is ascending: plain first, then crlf before
        // lf.
        assertEquals(Arrays.asList("plain", "crlf", "lf"), names(table));
        table.sortBy(1, true);
        assertEquals(Arrays.asList("lf", "crlf", "plain"), names(table));

        // The executable column puts executable files first when ascending.
        table.sortBy(0, false);
        // lf is the only executable row, so it lands at view row 0 with false and at the last of
        // the three rows with true.
        assertSame(lf, model.getRow(table.convertRowIndexToModel(0)));
        table.sortBy(0, true);
        assertSame(lf, model.getRow(table.convertRowIndexToModel(2)));
    }

    @Test
    public void hiddenColumnsStayInTheModelButLeaveTheTable() {
        ExecutablePropertyHandler2 executable = new ExecutablePropertyHandler2();
        EolStylePropertyHandler eol = new EolStylePropertyHandler();
        FilteredColumnModel model = FilteredColumnModel.create(Arrays.asList(new Object[] {executable, eol}), true);
        // The column is hidden before the table is created, yet the model still counts both
        // columns. The table's one column points at model index 1, the EOL column.
        model.hide(executable);
        FileTable table = FileTable.create(model);

        assertEquals(2, model.getColumnCount());
        assertEquals(1, table.getColumnCount());
        assertEquals(1, table.getColumnModel().getColumn(0).getModelIndex());

        // Hiding after the table exists removes the column from that table too, which leaves it
        // with no columns.
        model.hide(eol);
        assertEquals(0, table.getColumnCount());
    }

    private static List names(FileTable table) {
        List names = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(((Row) ((FilteredColumnModel) table.getModel()).getRow(table.convertRowIndexToModel(i))).name);
        }
        return names;
    }
}
