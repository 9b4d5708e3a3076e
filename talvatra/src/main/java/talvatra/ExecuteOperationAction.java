/*
 * A browser action that is enabled whenever an item is selected. When performed, it resolves the
 * selected item's repository location, notes whether that item is a container, and hands a
 * ResolveAndRunTask to the model's execute. create returns null when the selection's context is
 * unavailable. The framework entry points performAction and isEnabled cast the generic selection
 * to BrowserSelection and delegate to execute and canExecute.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ExecuteOperationAction extends NodeAction {
  final FrameFactory svnClient;
  final LogSettingsContext connectorFactory;
  final WindowContext settings;
  final RepositoryBrowserModel profile;
  RevisionGraphConfigDialog clientCache;

  /**
   * Returns null instead of an action when the selection's context is not available, so each
   * caller has to check the result before using it.
   */
  public static ExecuteOperationAction create(BrowserSelection sel, RepositoryBrowserModel profile, LogSettingsContext connectorFactory, WindowContext settings, FrameFactory client) {
    if (!sel.getContext().isAvailable()) {
      return null;
    }

    return new ExecuteOperationAction(sel, profile, connectorFactory, settings, client);
  }

  private ExecuteOperationAction(BrowserSelection sel, RepositoryBrowserModel profile, LogSettingsContext connectorFactory, WindowContext settings, FrameFactory client) {
    super(sel);
    this.profile = profile;
    // The connector factory, window settings and client must be non-null;
    // Preconditions.checkNotNull rejects them before the action registers with the selection.
    this.connectorFactory = Preconditions.checkNotNull(connectorFactory);
    this.settings = Preconditions.checkNotNull(settings);
    this.svnClient = Preconditions.checkNotNull(client);
    sel.register(this);
  }

  protected boolean canExecute(@NotNull BrowserSelection sel) {
    return sel.getSelectedItem() != null;
  }

  protected void execute(@NotNull BrowserSelection sel) {
    NodeBase i = sel.getSelectedItem();
    RepositoryLocation url = i.resolveLocation();
    // Only ContainerNode instances count as containers; the flag travels to the task with the
    // resolved location.
    boolean container = sel.getSelectedItem() instanceof ContainerNode;
    ValueSource context = profile.getContext();
    if (clientCache == null) {
      clientCache = new RevisionGraphConfigDialog(false);
    }
    ViewContext settings = profile.getSettings();
    ClientProvider clientProvider = profile.createOperation();
    // A fresh operation client provider is created for each run and fills both provider positions
    // of the task, and the model's context fills both context positions.
    ResolveAndRunTask task = new ResolveAndRunTask(this, clientProvider, context, settings, url, context, container, clientProvider);
    profile.execute(task);
  }

  @Override
  protected void performAction(Selection selection) {
    // The cast assumes the framework supplies a BrowserSelection; any other Selection type raises
    // ClassCastException.
    execute((BrowserSelection) selection);
  }

  @Override
  protected boolean isEnabled(Selection selection) {
    return canExecute((BrowserSelection) selection);
  }
}
