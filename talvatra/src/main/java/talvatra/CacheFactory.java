/*
 * Factory handed to EdtChecks.callOnEdt by Project2's constructor; it wraps the project's menu bar
 * builder in a WindowManager.
 */
package talvatra;

class CacheFactory
  implements Factory
  {
  final Project2 project;

  CacheFactory( Project2 project ) {
    this.project = project;
  }

    public WindowManager create() {
      return new WindowManager(this.project.windowManager, true);
    }
}
