/*
 * Pairs a radio button with a properties editor and two option check boxes, which are enabled only
 * while the radio is selected. getTarget packs the message and check box states into a target.
 * That target creates the change set later, when the move is applied.
 */
package talvatra;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Choice on the dialog to move to a change set to create a new one.
 */
public final class NewChangeSetChoice {
  private final RadioButtonItem newRadio;
  private final ChangeSetPropertiesEditor editor;
  private final CheckBoxItem deleteEmptyCheck;
  private final CheckBoxItem committableOnlyCheck;
  private final boolean ignoreCommittable;

  public NewChangeSetChoice(final ButtonGroup group, final ChangeSetPropertiesEditor propertiesEditor, final boolean ignoreCommittable) {
    if (group == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (propertiesEditor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.ignoreCommittable = ignoreCommittable;
    newRadio = new RadioButtonItem("New Change Set", group);

    editor = propertiesEditor;
    // Starts with empty text, so the editor shows no earlier message.
    editor.setText("");

    deleteEmptyCheck = new CheckBoxItem(ChangeSetOptionTexts.deleteEmptyText());
    deleteEmptyCheck.setSelected(true);

    committableOnlyCheck = new CheckBoxItem(ChangeSetOptionTexts.committableOnlyText());
    // With ignoreCommittable set, the committable-only option starts cleared and stays disabled
    // through updateState.
    committableOnlyCheck.setSelected(!ignoreCommittable);

    updateState();
  }

  public JComponent getNewComponent() {
    return newRadio.getComponent();
  }

  public ChangeSetTarget getTarget() {
    // Null text from the editor yields no target, the same as an unselected radio.
    final String message = isSelected() ? editor.getText() : null;
    if (message == null) {
      return null;
    }

    final boolean deleteEmpty = deleteEmptyCheck.isSelected();
    final boolean committableOnly = committableOnlyCheck.isSelected();

    return new NewChangeSetTarget(this, message, deleteEmpty, committableOnly);
  }

  public void selectNew() {
    newRadio.selectIfFirst();
  }

  public void addListener(final MessageListener listener) {
    newRadio.addListener(listener);
    // The editor listener lets typing refresh the dialog's OK button.
    editor.addListener(listener);
  }

  public void applyLayout(final LayoutContext layout) {
    newRadio.addTo(layout);
    editor.applyLayout(layout);
    deleteEmptyCheck.addTo(layout);
    committableOnlyCheck.addTo(layout);
  }

  public void focusEditor() {
    // Focus moves to the editor only for the selected choice, and a null focus component is
    // skipped.
    if (!newRadio.isSelected()) {
      return;
    }

    final JComponent component = editor.getFocusComponent();
    if (component != null) {
      component.requestFocusInWindow();
    }
  }

  public JComponent buildPanel() {
    // Same five-row layout as the edit dialog: stretching editor row, gap, check box, gap, check
    // box.
    final EditorLayouts r = new EditorLayouts();
    r.addColumnStretchOnResize();
    r.addRowStretchOnResize();
    r.addRowBetweenComponents();
    r.addRowNoStretch();
    r.addRowBetweenComponents();
    r.addRowNoStretch();

    r.addComponent(editor.getPanel(), 0, 0);
    r.addComponent(deleteEmptyCheck.getComponent(), 2, 0, 1, 1, true, true, true, false);
    r.addComponent(committableOnlyCheck.getComponent(), 4, 0, 1, 1, true, true, true, false);

    return r.getContainer();
  }

  public boolean updateState() {
    final boolean enabled = isSelected();

    editor.setEnabled(enabled);
    deleteEmptyCheck.setEnabled(enabled);
    committableOnlyCheck.setEnabled(!ignoreCommittable && enabled);

    // The return value says whether this choice could produce a target right now.
    return enabled && editor.getText() != null;
  }

  private boolean isSelected() {
    return newRadio.isSelected();
  }
}
