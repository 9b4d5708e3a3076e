package talvatra;

/**
 * The frame a document window opens in from a project window's panel (the log, the revision
 * graph): counted by the project window's window manager, and placed over the panel when it is
 * laid out.
 */
public class SizedDialogBase extends SizedWindowBase {
  private final ProjectPanel owner;

  public SizedDialogBase(DocumentWindow content, ProjectPanel owner) {
    super(content, owner.getFrame().getPropertyModel());
    this.owner = owner;
  }

  @Override
  public void refresh() {
    super.refresh();
    setLocationRelativeTo(owner);
  }
}
