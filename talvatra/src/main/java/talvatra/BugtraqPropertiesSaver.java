/*
 * Receives the properties read from a directory. On the Swing event thread it shows them in the
 * panel and, if the user confirms, writes the edited values back to root with a PropertySyncTask.
 */
package talvatra;

import java.util.List;

import javax.swing.SwingUtilities;

final class BugtraqPropertiesSaver implements PropertyConsumer {
  private final BugtraqPropertiesPanel panel;
  private final Context owner;

  public BugtraqPropertiesSaver(final BugtraqPropertiesPanel panel, final Context ActionContext) {
    this.panel = panel;
    owner = ActionContext;
  }

  public void accept(final RepoPath root, final List properties) {
    final BugtraqProperties p = BugtraqProperties.fromProperties(properties);
    // Swing components belong on the event dispatch thread, so the dialog work is queued there.
    SwingUtilities.invokeLater(new BugtraqSaveTask(this, p, root));
  }

  void applyProperties(BugtraqProperties properties, RepoPath root) {
    panel.load(properties);
    if (!Dialogs.confirm(panel, owner.getContext())) {
      return;
    }
    final List props = BugtraqProperties.toProperties(panel.currentProperties());
    CommandJob.run(owner, new PropertySyncTask(root, props, false), Messages.get("Set Bugtraq-Properties"));
  }

}
