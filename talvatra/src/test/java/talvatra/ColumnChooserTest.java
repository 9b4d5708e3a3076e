/*
 * Tests the column chooser and how column visibility passes between a ColumnTarget kept in the
 * project settings and a FileTable. Each test builds a FilteredColumnModel from an executable and
 * an eol handler, a FileTable on that model, and a ColumnTable that ties the model's columns to
 * the table and, through showFrom, follows the target. The first test drives the chooser on the
 * event thread, then checks the table, an XML write and read of the settings, and a target change
 * made after the ColumnTable is taken off the target's listeners. The second test leaves the
 * target untouched and checks a column the model hides.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * View > Table Columns: the chosen columns leave the file table, the choice is stored with the
 * project settings, and a table taken off the choice's listeners no longer follows it; until a
 * choice is made, the columns the table hides by default stay hidden.
 */
public class ColumnChooserTest {
  /**
   * Resolves a path to a File and a File back to its path unchanged, so the shared Preferences can
   * build settings and the type registry without variable paths.
   */
  private static final Preferences PREFERENCES = new Preferences(new VariableResolver() {
    public File resolve(String path) {
      return new File(path);
    }

    public String toVariablePath(File path) {
      return path.getPath();
    }
  });

  @Test
  public void chosenColumnsLeaveTheTableAndAreStoredWithTheProject() throws Exception {
    FilteredColumnModel model = FilteredColumnModel.create(Arrays.asList(new Object[] {new ExecutablePropertyHandler2(), new EolStylePropertyHandler()}), true);
    FileTable table = FileTable.create(model);
    ColumnTable columns = new ColumnTable(model.getColumns(), table);
    ProjectSettings settings = new ProjectSettings(PREFERENCES);
    ColumnTarget target = settings.getUiSettings().getColumns();
    columns.showFrom(target);

    // open, the box change and approve touch Swing components, so they run on the event thread;
    // invokeAndWait blocks until they finish, so the assertions below see the result.
    final ColumnChooser chooser = new ColumnChooser(columns, false, "note", target);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        chooser.open();
        // Unchecking the eol box is the only change, so after approve one of the two columns is
        // left.
        findBox(chooser.getContent(), PropertyNames.eol()).setSelected(false);
        chooser.approve();
      }
    });
    assertTrue(chooser.isOk());
    assertEquals(1, table.getColumnCount());
    // Model index 0 is the first handler in the list, the executable one, so the column left is
    // the executable column.
    assertEquals(0, table.getColumnModel().getColumn(0).getModelIndex());

    TypeRegistry registry = ProjectSettings.buildRegistry(PREFERENCES);
    // Writes the settings to an XML document and reads them back with the same registry, which
    // shows the choice is kept in storage as well as in memory.
    ProjectSettings read = (ProjectSettings) XmlPersistence.read(XmlPersistence.toDocument(settings, "test", registry), registry, XmlOptions.defaults());
    assertFalse(read.getUiSettings().getColumns().isVisible(PropertyNames.eol()));
    assertTrue(read.getUiSettings().getColumns().isVisible(PropertyNames.executable()));

    // With the ColumnTable removed from the target's listeners, making eol visible again does not
    // reach the table, so it still has one column.
    target.getListeners().removeListener(columns);
    target.setVisible(PropertyNames.eol(), true);
    assertEquals(1, table.getColumnCount());
  }

  @Test
  public void aProjectWithoutAChoiceKeepsTheColumnsTheTableHidesByDefault() {
    EolStylePropertyHandler eol = new EolStylePropertyHandler();
    FilteredColumnModel model = FilteredColumnModel.create(Arrays.asList(new Object[] {new ExecutablePropertyHandler2(), eol}), true);
    // Hidden in the model before the table is made, so the table starts with one column.
    model.hide(eol);
    FileTable table = FileTable.create(model);
    ColumnTarget target = new ProjectSettings(PREFERENCES).getUiSettings().getColumns();
    new ColumnTable(model.getColumns(), table).showFrom(target);

    assertEquals(1, table.getColumnCount());
    // The target made from fresh settings also reports eol as hidden after showFrom, matching the
    // table.
    assertFalse(target.isVisible(PropertyNames.eol()));
  }

  /**
   * Searches the component tree depth-first for the first JCheckBox whose text equals the given
   * text, returning null when none matches; text must not be null, since equals is called on it.
   */
  private static JCheckBox findBox(Component component, String text) {
    if (component instanceof JCheckBox && text.equals(((JCheckBox) component).getText())) {
      return (JCheckBox) component;
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        JCheckBox box = findBox(child, text);
        if (box != null) {
          return box;
        }
      }
    }
    return null;
  }
}
