/*
 * Builds the refresh preferences page and moves its seven values to and from RefreshSettings: two
 * radio groups, one for the scope and one for the refresh on window activation, then five check
 * boxes. The two groups share one TableGridGroup, and the last three boxes come from
 * EditionComponents. The activation choice is usable only when watcherActive was true at
 * construction. loadFrom and saveTo handle the same seven settings.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The preferences page of the refresh command: what a refresh scans, when the working copy is
 * refreshed on activating the window (offered only while the file watcher runs), and what the
 * refresh also does. The remote-state options are professional.
 */
final class ConflictOptionsPanel implements ComponentProvider3 {
  /**
   * Shared by both radio groups and by layout rows 0 and 2, so the two groups line up with each
   * other.
   */
  private final TableGridGroup group = new TableGridGroup();
  private final RadioGroup scope;
  private final RadioGroup frameActivation;
  private final CheckBoxItem descendIntoUnversioned;
  private final CheckBoxItem cleanupIfNecessary;
  private final CheckBoxItem remoteStateWithLocal;
  private final CheckBoxItem remoteStateExternals;
  private final CheckBoxItem remoteStateLocks;

  public ConflictOptionsPanel(EditionComponents editions, boolean watcherActive) {
    scope = RadioGroup.createWithGroup("Refresh", group);
    // Every ScopeOption value is handed to the group in list order; the activation group below
    // does the same with every RefreshType.
    for (int i = 0; i < ScopeOption.VALUES.size(); i++) {
      scope.setValueFrom(ScopeOption.VALUES.get(i));
    }
    frameActivation = RadioGroup.createWithGroup("On window activation", group);
    for (int i = 0; i < RefreshType.ALL_TYPES.size(); i++) {
      frameActivation.setValueFrom(RefreshType.ALL_TYPES.get(i));
    }
    // Without a running file watcher the activation choice is shown disabled.
    frameActivation.setEnabled(watcherActive);
    descendIntoUnversioned = new CheckBoxItem("Scan unversioned directories");
    cleanupIfNecessary = new CheckBoxItem("Clean up the working copy if necessary");
    // These three boxes are made by EditionComponents rather than as plain CheckBoxItems, so how
    // they are created depends on the edition.
    remoteStateWithLocal = editions.createCheckBox("Refresh the remote state together with the local state");
    remoteStateExternals = editions.createCheckBox("Scan externals for their remote state");
    remoteStateLocks = editions.createCheckBox("Scan for locks");
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    scope.addTo(ctx);
    frameActivation.addTo(ctx);
    descendIntoUnversioned.addTo(ctx);
    cleanupIfNecessary.addTo(ctx);
    remoteStateWithLocal.addTo(ctx);
    remoteStateExternals.addTo(ctx);
    remoteStateLocks.addTo(ctx);
    ctx.finish();
    // Rows: 0 scope, 1 gap, 2 activation, 3 separator, 4 to 8 the check boxes, and 9 taking
    // leftover height only if required.
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch(0, group);
    l.addRowBetweenComponents();
    l.addRowNoStretch(0, group);
    l.addRowSeparator();
    // Five rows, one for each entry of boxes below; adding a box needs one more row here.
    for (int i = 0; i < 5; i++) {
      l.addRowNoStretch();
    }
    l.addRowStretchIfRequired();
    l.addEditor(scope, 0, 0);
    l.addEditor(frameActivation, 2, 0);
    final CheckBoxItem[] boxes = {descendIntoUnversioned, cleanupIfNecessary, remoteStateWithLocal, remoteStateExternals, remoteStateLocks};
    for (int i = 0; i < boxes.length; i++) {
      // Box i goes to row 4 + i across the columns, so remoteStateLocks, at i = 4, lands on row 8.
      l.addComponent(boxes[i].getComponent(), 4 + i, 0, 1, 3, true, true, true, false);
    }
    return l.getContainer();
  }

  public String getTitle() {
    return "Refresh";
  }

  public void loadFrom(RefreshSettings settings) {
    scope.setValue(settings.getType());
    frameActivation.setValue(settings.getFrameActivation());
    descendIntoUnversioned.setSelected(settings.isDescendIntoUnversioned());
    cleanupIfNecessary.setSelected(settings.isCleanupIfNecessary());
    remoteStateWithLocal.setSelected(settings.isRemoteStateRefreshWithLocalRefresh());
    remoteStateExternals.setSelected(settings.isRemoteStateScanExternals());
    remoteStateLocks.setSelected(settings.isRemoteStateScanLocks());
  }

  /**
   * A page left without a frame-activation choice keeps the stored one.
   */
  public void saveTo(RefreshSettings settings) {
    settings.setType((ScopeOption) scope.getValue());
    if (frameActivation.getValue() != null) {
      settings.setFrameActivation((RefreshType) frameActivation.getValue());
    }
    settings.setDescendIntoUnversioned(descendIntoUnversioned.isSelected());
    settings.setCleanupIfNecessary(cleanupIfNecessary.isSelected());
    settings.setRemoteStateRefreshWithLocalRefresh(remoteStateWithLocal.isSelected());
    settings.setRemoteStateScanExternals(remoteStateExternals.isSelected());
    settings.setRemoteStateScanLocks(remoteStateLocks.isSelected());
  }
}
