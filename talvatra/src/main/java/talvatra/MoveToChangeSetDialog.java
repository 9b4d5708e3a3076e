/*
 * Dialog offering three mutually exclusive choices in one ButtonGroup: move to a new change set,
 * move to an existing one, or remove from change sets. Every radio and editor change calls
 * onMessage, which recomputes which panels are enabled, whether OK is enabled and where focus
 * goes. After confirmation, getFormatterContext gives the chosen target, and ChangeSetActions
 * treats a null result as removal.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class MoveToChangeSetDialog extends InstructionDialog implements MessageListener {
  private final NewChangeSetChoice newPanel;
  private final ExistingChangeSetChoice existingPanel;
  private final RadioButtonItem removePanel;

  public MoveToChangeSetDialog(final List changeSets,
                               final ChangeSet selectedChangeSet,
                               final ChangeSetPropertiesEditor propertiesEditor,
                               final boolean ignoreCommittable) {
    super("Move to (other) or remove from change set",
          "Select whether to move to a new or already existing change set, or whether to remove from a change set.");

    setTitle("Move to Change Set");

    final ButtonGroup group = new ButtonGroup();
    newPanel = new NewChangeSetChoice(group, propertiesEditor, ignoreCommittable);
    existingPanel = new ExistingChangeSetChoice(group, ignoreCommittable);
    removePanel = new RadioButtonItem("Remove from Change Set", group);

    existingPanel.setChangeSets(changeSets, selectedChangeSet);
    // A preselected change set starts the dialog on the existing choice; otherwise it starts on
    // the new choice.
    if (selectedChangeSet != null) {
      existingPanel.selectExisting();
    } else {
      newPanel.selectNew();
    }

    newPanel.addListener(this);
    existingPanel.addListener(this);
    removePanel.addListener(this);

    open();
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    final LayoutContext layout = LayoutContext.create();
    newPanel.applyLayout(layout);
    existingPanel.applyLayout(layout);
    removePanel.addTo(layout);
    layout.finish();

    // Column 0 is an indent and column 1 stretches. The radios at rows 0, 4 and 8 span both
    // columns, the sub-panels at rows 2 and 6 sit indented, and rows 3 and 7 are separators.
    final TableGridLayoutFactory r = new TableGridLayoutFactory();
    r.addColumnIndentation();
    r.addColumnStretchOnResize();
    r.addRowNoStretch();
    r.addRowBetweenComponents();
    r.addRowStretchOnResize();
    r.addRowSeparator();
    r.addRowNoStretch();
    r.addRowBetweenComponents();
    r.addRowNoStretch();
    r.addRowSeparator();
    r.addRowNoStretch();
    r.addComponent(newPanel.getNewComponent(), 0, 0, 1, 2, true, true, true, false);
    r.addComponent(newPanel.buildPanel(), 2, 1);
    r.addComponent(existingPanel.getExistingComponent(), 4, 0, 1, 2, true, true, true, false);
    r.addComponent(existingPanel.getTargetComponent(), 6, 1);
    r.addComponent(removePanel.getComponent(), 8, 0, 1, 2, true, true, true, false);

    final JComponent result = r.getContainer();
    if (result == null) throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  public void onMessage(final ChangeEvent2 event) {
    updateButtons();

    newPanel.focusEditor();
    existingPanel.toggleSelection();
  }

  @Override
  protected void reset() {
    super.reset();
    updateButtons();
  }

  @Override
  protected void onWindowOpened() {
    newPanel.focusEditor();
    existingPanel.toggleSelection();
    super.onWindowOpened();
  }

  public ChangeSetTarget getFormatterContext() {
    // The new choice is asked first, and each choice returns null when its radio is not selected.
    final ChangeSetTarget result = newPanel.getTarget();
    if (result != null) {
      return result;
    } else {
      return existingPanel.getTarget();
    }
  }

  private void updateButtons() {
    // Both panels are updated into locals before the OR, so neither skips refreshing its enabled
    // state.
    final boolean newEnabled = newPanel.updateState();
    final boolean existingEnabled = existingPanel.updateEnabled();

    // OK is allowed when the new choice has text, the existing choice is usable, or removal is
    // selected.
    getCloseButton().setEnabled(newEnabled || existingEnabled || removePanel.isSelected());
  }
}
