/*
 * Browser action that loads the selected item's properties at the model's revision by setting a
 * PropertyLoadTask as the model's handler; the factory returns null when the selection context is
 * not satisfied.
 */
package talvatra;

public final class PropertiesCommand extends NodeAction<BrowserSelection> {

  public static PropertiesCommand create(BrowserSelection selection, RepositoryBrowserModel context) {
    if(!selection.getContext().isSatisfied()) {
      return null;
    }
    return new PropertiesCommand(selection, context);
  }

  private final RepositoryBrowserModel context;
  /**
   * Created on the first run and reused by every later task, which fills and then clears it.
   */
  private PropertyListPanel cache;

  private PropertiesCommand(BrowserSelection selection, RepositoryBrowserModel context) {
    super(selection);
    this.context = context;
    selection.register(this);
  }

  protected boolean canRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Runnable only when an item is selected.
    return selection.getSelectedItem() != null;
  }

  protected void doRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    NodeBase node = selection.getSelectedItem();
    ClientProvider clientProvider = context.createOperation();
    ValueSource valueSource = context.getContext();
    Long revision = context.getRevision();
    RevisionLocation location = RevisionLocation.ofNullable(node.resolveLocation(), revision);
    if(cache == null) {
      cache = new PropertyListPanel();
    }
    context.setHandler(new PropertyLoadTask(cache, clientProvider, valueSource, location, revision));
  }
}
