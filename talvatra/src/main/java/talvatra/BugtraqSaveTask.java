/*
 * Runnable queued by BugtraqPropertiesSaver that calls applyProperties with the parsed properties
 * and the directory root on the Swing event thread.
 */
package talvatra;

class BugtraqSaveTask implements Runnable {
  final BugtraqProperties properties;
  final RepoPath message;
  final BugtraqPropertiesSaver saver;

  BugtraqSaveTask(BugtraqPropertiesSaver saver, BugtraqProperties properties, RepoPath message) {
    this.saver = saver;
    this.properties = properties;
    this.message = message;
  }

  public void run() {
    saver.applyProperties(properties, message);
  }

}
