/*
 * Prints a cache dump while StatusCache.dump browses the store: one header line per directory
 * index, then one padded line per child status.
 */
package talvatra;

import java.io.PrintWriter;
import java.util.Collection;

class DumpVisitor implements NodeVisitor {
  final String prefix;
  final PrintWriter writer;
  final StatusCache cache;

  DumpVisitor(StatusCache cache, String prefix, PrintWriter writer) {
    this.cache = cache;
    this.prefix = prefix;
    this.writer = writer;
  }

  public void enqueue(DirectoryIndex indexState) {
    // The prefix is cut off by its length only, so each header text must be at least as long as
    // the prefix; child lines are padded to the width of what remains.
    String guiPath = (indexState.getPath().getPath() + " " + indexState.getTimestamp() + " (" + indexState.getPath().getCaseKeyPath() + ")").substring(prefix.length());
    StringBuffer buffer = new StringBuffer();
    buffer.append(indexState.getIndexState().getCode());
    buffer.append(indexState.isRecursive() ? "M" : ".");
    buffer.append(" ");
    buffer.append(guiPath);
    writer.println(buffer.toString());
    Collection<NodeStatus2> svnStatuses = indexState.getChildren();
    for (NodeStatus2 eachStatus : svnStatuses) {
      writer.println(eachStatus + " " + Strings.pad("", guiPath.length(), ' ') + eachStatus.getPath().getName() + " (" + eachStatus.getPath().getCaseKeyName() + ")");
    }
  }
}
