package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * The table settings of the revision chooser, a section of the browser settings: the column widths
 * its table had when it was last closed, which it gets again when it opens.
 */
public final class RevisionChooserTableSettings implements Persistable, SelectionManager {
  private List columnWidths = new ArrayList();
  private final List attached = new ArrayList();

  /**
   * Its entry in the preferences' type registry, under which the browser settings store it.
   */
  public static void registerDescriptor(DefaultTypeRegistry registry) {
    registry.registerWithClass("RevisionChooserTableSettings", RevisionChooserTableSettings.class, new ObjectCreator() {
      public Persistable create() {
        return new RevisionChooserTableSettings();
      }
    });
  }

  public void register(FileTable table, boolean restore) {
    if (!restore) {
      return;
    }
    final TableColumnModel columns = table.getColumnModel();
    for (int i = 0; i < columns.getColumnCount() && i < columnWidths.size(); i++) {
      columns.getColumn(i).setPreferredWidth(((Integer) columnWidths.get(i)).intValue());
    }
  }

  public void register(FileTable table) {
    final TableColumnModel columns = table.getColumnModel();
    final List widths = new ArrayList();
    for (int i = 0; i < columns.getColumnCount(); i++) {
      widths.add(Integer.valueOf(columns.getColumn(i).getWidth()));
    }
    columnWidths = widths;
  }

  public void register(Object component) {
    attached.add(component);
  }

  public void unregister(Object component) {
    attached.remove(component);
  }

  public void writeTo(StateWriter writer) {
    final List values = new ArrayList();
    for (Iterator it = columnWidths.iterator(); it.hasNext();) {
      values.add(String.valueOf(it.next()));
    }
    StateHelper.write(writer, "columnWidths", values);
  }

  /**
   * Values that are not numbers are skipped.
   */
  public void readFrom(StateReader reader) {
    final List widths = new ArrayList();
    for (Iterator it = StateHelper.read(reader, "columnWidths", new ArrayList()).iterator(); it.hasNext();) {
      try {
        widths.add(Integer.valueOf((String) it.next()));
      } catch (NumberFormatException e) {
        // skipped
      }
    }
    columnWidths = widths;
  }
}
