/*
 * Shows a plugin phase UI as a panel descriptor. The description is the UI's instructions, and the
 * detail component is its focusable component.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

import javax.swing.JComponent;

class CommitPhaseUiAdapter implements PanelDescriptor {

  private final ICommitPhaseUi ui;

  public CommitPhaseUiAdapter(final ICommitPhaseUi ui) {
    this.ui = ui;
  }

  public String getTitle() {
    return ui.getTitle();
  }

  public String getDescription() {
    return ui.getInstructions();
  }

  public JComponent getComponent() {
    return ui.getComponent();
  }

  public JComponent getDetailComponent() {
    return ui.getFocusableComponent();
  }
}
