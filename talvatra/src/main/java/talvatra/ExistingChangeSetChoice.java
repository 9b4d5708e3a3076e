/*
 * Pairs a radio button in the shared group with a combo box of candidate change sets. The combo is
 * enabled only while the radio is enabled and selected. getTarget turns the selection into a fixed
 * target.
 */
package talvatra;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Choice on the dialog to move to a change set to choose an existing one.
 */
public final class ExistingChangeSetChoice {
  private final RadioButtonItem existingRadio;
  private final ChangeSetComboBox targetCombo;
  private final boolean ignoreCommittable;

  public ExistingChangeSetChoice(final ButtonGroup group,
                                 final boolean ignoreCommittable) {
    this.ignoreCommittable = ignoreCommittable;
    existingRadio = new RadioButtonItem("Existing Change Set", group);
    targetCombo = new ChangeSetComboBox("Target Change Set");
  }

  public JComponent getExistingComponent() {
    return existingRadio.getComponent();
  }

  public ChangeSetTarget getTarget() {
    if (!existingRadio.isSelected()) {
      return null;
    }

    final ChangeSet targetChangeSet = Preconditions.checkNotNull(targetCombo.getSelectedChangeSet());
    if (ignoreCommittable) {
      // This clears the flag on the chosen change set itself, as a side effect of reading the
      // target.
      targetChangeSet.setOnlyCommittable(false);
    }
    return new FixedChangeSetTarget(this, targetChangeSet);
  }

  public void setChangeSets(final List changeSets, final ChangeSet selectedChangeSet) {
    // With no candidates the radio is disabled and the combo shows only the placeholder text.
    existingRadio.setEnabled(changeSets.size() > 0);

    targetCombo.setItems(changeSets, selectedChangeSet, "No target change set available");
  }

  public void selectExisting() {
    existingRadio.selectIfFirst();
  }

  public void addListener(final MessageListener listener) {
    existingRadio.addListener(listener);
  }

  public void applyLayout(final LayoutContext layout) {
    existingRadio.addTo(layout);
    targetCombo.addTo(layout);
  }

  public JComponent getTargetComponent() {
    return EditorLayouts.createEditor(targetCombo);
  }

  public boolean updateEnabled() {
    final boolean enabled = existingRadio.isEnabled() && existingRadio.isSelected();
    targetCombo.setEnabled2(enabled);
    return enabled;
  }

  public void toggleSelection() {
    if (!existingRadio.isSelected()) {
      return;
    }

    // A disabled combo means no change set is selected, so the radio is deselected instead of
    // focusing a control that cannot be used.
    if (targetCombo.getComponent().isEnabled()) {
      targetCombo.setFocus(false);
    } else {
      existingRadio.setSelected(false);
    }
  }
}
