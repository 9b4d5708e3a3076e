/*
 * Builds a SearchableList on the event thread over a two-row in-memory FileListModel. Its search
 * provider filters a fixed copy of all rows by plain substring. Setting the text "al" and
 * refreshing must narrow the model's own row list to "alpha".
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SearchableListTest {
  @Test
  public void theLogWindowsSearchListBuildsAndNarrowsItsRowsToTheSearchText() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        buildAndSearch();
      }
    });
  }

  private static void buildAndSearch() {
    final List rows = new ArrayList(Arrays.asList(new String[] {"alpha", "beta"}));
    // A separate copy, because setRows clears and refills rows, and the search must still see both
    // messages.
    final List all = new ArrayList(rows);
    FileListModel model = new FileListModel() {
      protected String[] getColumnNames() {
        return new String[] {"Message"};
      }

      public Object getRow(int row) {
        return rows.get(row);
      }

      public int getItemCount() {
        return rows.size();
      }

      public List getRows() {
        return rows;
      }

      // The rows are replaced in place, so the list the test checks at the end is the one the
      // model shows.
      public void setRows(List newRows) {
        rows.clear();
        rows.addAll(newRows);
        fireRowsChanged();
      }

      public Object getValueAt(int row, int column) {
        return getRow(row);
      }
    };
    FileTable.create(model);
    // Its find field, add-to-history and remove-from-history actions all follow the search text
    // (the log window's list failed to build while each asked the find field for its only listener).
    SearchableList list = SearchableList.create(new SearchProvider() {
      public List search(String pattern, boolean regularExpressions) {
        List found = new ArrayList();
        for (Object row : all) {
          // A null pattern matches every row; the regularExpressions flag is not used, so matching
          // is always by substring.
          if (pattern == null || ((String) row).contains(pattern)) {
            found.add(row);
          }
        }
        return found;
      }
    }, model, "Search");
    // The text is set before refresh, so the refresh searches with "al" and passes only "alpha" to
    // setRows.
    list.setText("al");
    list.refresh();
    assertEquals(Arrays.asList(new Object[] {"alpha"}), rows);
  }
}
