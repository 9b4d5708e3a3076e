/*
 * Dialog that edits an existing change set's message and its two flags, prefilled from the change
 * set. Each editor message reaches updateState through EditChangeSetListener, which enables the
 * close button only while the editor reports non-null text. Callers read the results through the
 * getters after the dialog is confirmed.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class EditChangeSetDialog extends InstructionDialog {
  private final ChangeSetPropertiesEditor editor;
  private final CheckBoxItem deleteEmptyCheck;
  private final CheckBoxItem committableOnlyCheck;

  public EditChangeSetDialog(final ChangeSet changeSet,
                             final ChangeSetPropertiesEditor panel) {
    super("Edit change set properties",
          "The message will be used as default when finally committing the change set. Other options " +
          "define which files should be kept in the change set.");

    this.editor = panel;

    deleteEmptyCheck = new CheckBoxItem(ChangeSetOptionTexts.deleteEmptyText());
    committableOnlyCheck = new CheckBoxItem(ChangeSetOptionTexts.committableOnlyText());

    this.editor.setText(changeSet.getMessage());
    deleteEmptyCheck.setSelected(changeSet.isCommittable());
    committableOnlyCheck.setSelected(changeSet.isOnlyCommittable());

    setTitle("Change Set Properties");

    open();
    // The listener is added only after open(), once the editor text is already set.
    panel.addListener(new EditChangeSetListener(this));
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    final LayoutContext layout = LayoutContext.create();
    editor.applyLayout(layout);
    deleteEmptyCheck.addTo(layout);
    committableOnlyCheck.addTo(layout);
    layout.finish();

    // Rows 0, 2 and 4 hold the editor and the two check boxes, with gap rows between them; only
    // the editor row stretches.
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

    final JComponent result = r.getContainer();
    if (result == null) throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  @Override
  protected void reset() {
    super.reset();
    updateState();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    // Focus goes to the message field once the window is shown.
    editor.getFocusComponent().requestFocusInWindow();
  }

  public String getMessage() {
    return editor.getText();
  }

  /**
   * Returns the delete-empty check box, which ChangeSetActions stores as the committable flag.
   */
  public boolean getFormatterContext() {
    return deleteEmptyCheck.isSelected();
  }

  public boolean isCommittableOnly() {
    return committableOnlyCheck.isSelected();
  }

  final void updateState() {
    getCloseButton().setEnabled(editor.getText() != null);
  }
}
