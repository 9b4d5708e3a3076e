/*
 * An EventFilter that overrides handleEvent, so onProgress and addEvent lead here too, and sets
 * each event's path as the operation's message.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Shows the path of each event of an update as the operation's current message.
 */
final class EventHandlerAdapter implements EventFilter {
  private final StatusEntryFactory workingCopy;
  private final ExecutionSettings settings;

  public static File toFile(RepoPath path) {
    return path.getFile();
  }

  EventHandlerAdapter(StatusEntryFactory workingCopy, ExecutionSettings settings) {
    this.workingCopy = workingCopy;
    this.settings = settings;
  }

  public void handleEvent(SVNEvent event, double progress) {
    File file = event.getFile();
    // Events that carry no file leave the message as it was.
    if (file == null) return;
    LocationEntry2 entry = workingCopy.createAlternate(file, event.getNodeKind());
    // The working copy's path string is used when an entry is made; otherwise the plain file path
    // is shown.
    settings.setText(entry != null ? entry.getPathString() : file.getPath());
  }
}
