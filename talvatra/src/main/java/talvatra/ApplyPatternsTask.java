/*
 * Holds a pattern list and a target path so that PatternsPropertyListener.applyPatterns can run
 * later. PatternsPropertyListener.accept posts it with SwingUtilities.invokeLater, so the editor
 * dialog opens on the event dispatch thread.
 */
package talvatra;

class ApplyPatternsTask implements Runnable {
  final PatternList patterns;
  final RepoPath target;
  final PatternsPropertyListener listener;

  ApplyPatternsTask(PatternsPropertyListener listener, PatternList patterns, RepoPath target) {
    this.listener = listener;
    this.patterns = patterns;
    this.target = target;
  }

  public void run() {
    listener.applyPatterns(patterns, target);
  }
}
