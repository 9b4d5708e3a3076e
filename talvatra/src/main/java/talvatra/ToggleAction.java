/*
 * Optional toggle action for a log panel whose state starts off; each execution flips it and
 * reselects the current entry against its location.
 */
package talvatra;

public final class ToggleAction extends Action2 {
  private final LogPanelBase panel;
  private boolean selected;

  public static ToggleAction create(LogPanelBase panel, boolean enabled) {
    if (!enabled) {
      return null;
    }
    return new ToggleAction(panel);
  }

  private ToggleAction(LogPanelBase panel) {
    this.panel = panel;
    this.setVisible(true);
    this.setActive(selected);
  }

  @Override
  public void execute() {
    // The state flips even when nothing is selected. With no selected node no reselection happens,
    // and a null location falls back to the batch root.
    selected = !selected;
    LogViewController controller = this.panel.getModel();
    LogEntry entry = (LogEntry) controller.getSelectedNode();
    if (entry == null) {
      return;
    }
    RepositoryLocation location = this.panel.getEntryRevision(entry);
    controller.setSelection(entry, location != null ? location : this.panel.getLogBatch().getRoot());
  }

  public boolean isSelected() {
    return selected;
  }
}
