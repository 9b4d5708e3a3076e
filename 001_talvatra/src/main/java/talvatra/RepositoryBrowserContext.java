package talvatra;

/**
 * The application context a repository browser window is launched with: it makes the window's
 * view context and hands out the window manager, the layouts and the accelerators.
 */
public interface RepositoryBrowserContext extends ViewContextFactory {
  WindowContext getWorkspace2();

  LayoutStore getLayoutStore();

  AcceleratorSettings getWorkspace();
}
