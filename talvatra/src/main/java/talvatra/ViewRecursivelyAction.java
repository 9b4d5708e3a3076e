package talvatra;

/**
 * View > Recursively of the patch, dry-merge and compare change tables: the table lists the items
 * of every directory below the selected one as well, or only its own; a check box item that
 * follows the table. It is enabled as the window's state is.
 */
public final class ViewRecursivelyAction extends NodeAction<Base> {
  private final BrowserViews views;

  public ViewRecursivelyAction(Base state, BrowserViews views) {
    super(state);
    this.views = Preconditions.checkNotNull(views);
    setToggleAction(true);
    setSelected(views.isRecursive());
  }

  @Override
  public void perform() {
    views.setRecursive(!views.isRecursive());
    setSelected(views.isRecursive());
  }
}
