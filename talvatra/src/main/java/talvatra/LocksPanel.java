/*
 * Settings page with a two-option radio group for whether added files need a lock. load copies the
 * project setting into the group, save writes it back, and getComponent lays the group out in a
 * three-column editor grid.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The project settings page of the locks: whether added files get svn:needs-lock.
 */
final class LocksPanel implements ComponentProvider3 {
  private final RadioGroup needsLock = RadioGroup.createWithGroup(ProjectSettingsText.needsLockLabel(), new TableGridGroup());

  /**
   * The option values are the Booleans that load sets and save compares against.
   */
  public LocksPanel() {
    needsLock.addOption("No files", Boolean.FALSE);
    needsLock.addOption("All files", Boolean.TRUE);
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    needsLock.addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch(0, needsLock.getGroup());
    l.addRowStretchIfRequired();
    l.addEditor(needsLock, 0, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.locksLabel();
  }

  public void load(ProjectSettings2 settings) {
    needsLock.setValue(Boolean.valueOf(settings.getNeedsLock()));
  }

  public void save(ProjectSettings2 settings) {
    // A null value, when no option is selected, saves as false, the same as "No files".
    settings.setNeedsLock(Boolean.TRUE.equals(needsLock.getValue()));
  }
}
