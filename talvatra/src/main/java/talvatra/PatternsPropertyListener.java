/*
 * Receives the properties read for a node and drives the ignore-patterns editor. accept turns the
 * svn:ignore text into a PatternList and posts an ApplyPatternsTask to the event dispatch thread.
 * applyPatterns shows the IgnorePatternsPanel and, if the user confirms, queues a PropertySetTask.
 * That task writes the edited list with the chosen depth.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

final class PatternsPropertyListener implements PropertyConsumer {
  private final IgnorePatternsPanel panel;
  private final Context context;

  public PatternsPropertyListener(IgnorePatternsPanel panel, Context context) {
    this.panel = panel;
    this.context = context;
  }

  public void accept(RepoPath versionedEntry, List properties) {
    String patternList = null;
    // The text is used only when exactly one property arrives and that property is svn:ignore;
    // anything else starts an empty list.
    if (properties.size() == 1 && ((SvnProperty) properties.get(0)).getName().equals("svn:ignore")) {
      patternList = ((SvnProperty) properties.get(0)).getText();
    }

    final PatternList patterns = new PatternList(patternList);
    final RepoPath entry = versionedEntry;

    // show the dialog on the event dispatch thread
    SwingUtilities.invokeLater(new ApplyPatternsTask(this, patterns, entry));
  }

  void applyPatterns(PatternList patterns, RepoPath entry) {
    panel.setPatterns(patterns);
    if (!Dialogs.confirm(panel, context.getContext())) {
      return;
    }

    PatternList formatterContext = panel.getFormatterContext();
    SvnDepth2 commitMode = panel.getEditorOptions();
    // toPropertyValue gives null when the user has cleared every pattern.
    PropertySetTask task = new PropertySetTask(Collections.singleton(entry), "svn:ignore",
      formatterContext.toPropertyValue(), commitMode, true, false);
    CommandJob.run(context, task, Messages.get("Set Property"));
  }
}
