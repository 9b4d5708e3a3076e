package talvatra;

/**
 * Routes editor messages to the owning dialog's warning line.
 */
class AcceleratorEditorPanel extends AcceleratorEditor {
  final CustomizeAcceleratorsDialog owner;

  AcceleratorEditorPanel(final CustomizeAcceleratorsDialog owner,
                         final boolean visible,
                         final ValueSource window) {
    super(visible, window);
    this.owner = owner;
  }

  @Override
  protected void setMessage(final String message) {
    // The editor's constructor reports its first message before owner is set; the dialog shows none yet.
    if (owner != null) owner.setWarningText(message);
  }
}
