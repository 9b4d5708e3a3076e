/*
 * Dialog wrapping an accelerator editor. The editor is filled from the model when the dialog is
 * built, and its changes are applied when the dialog is dismissed.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog to view and edit the accelerators.
 */
public final class CustomizeAcceleratorsDialog extends InstructionDialog {
  private final AcceleratorEditor editor;

  public CustomizeAcceleratorsDialog(final AcceleratorContext model,
                                     final ValueSource window) {
    super("Customize Accelerators", "Double click the menu item for which the accelerator should be changed, " +
                                    "then press the keys and click the " + AcceleratorEditor.getAssignName() + " button.");
    setTitle("Customize");

    // The editor must exist before open(), since createContentPanel returns its component. Its
    // panel subclass routes messages to this dialog's warning text.
    editor = new AcceleratorEditorPanel(this, false, window);
    editor.applyRow(model);
    open();
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    final JComponent result = editor.getComponent();
    if (result == null) throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  @Override
  protected void dismiss() {
    editor.applyChanges();
    super.dismiss();
  }
}
