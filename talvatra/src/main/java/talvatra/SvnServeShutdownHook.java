/*
 * Calls the manager's stopAll when the JVM shuts down; SvnServeManager registers it.
 */
package talvatra;

class SvnServeShutdownHook extends NamedThread
{
  final SvnServeManager manager;

  SvnServeShutdownHook(SvnServeManager manager)
  {
    this.manager = manager;
  }

  @Override
  protected void work()
  {
    manager.stopAll();
  }
}
