package talvatra;

/**
 * The application context a repository browser window is launched with: it makes the window's
 * view context and hands out the window manager, the layouts and the accelerators, and the settings
 * queue and services the window's Compare runs with.
 */
public interface RepositoryBrowserContext extends ViewContextFactory {
  WindowContext getGlobalWindowContext();

  LayoutStore getLayoutStore();

  AcceleratorSettings getWorkspace();

  TaskQueue createTaskQueue(RunnableManager jobs);

  ServiceContext createLoader(ChangeReportContext changeReportContext, Environment callback);
}
