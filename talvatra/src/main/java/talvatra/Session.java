/*
 * Guards access to a NodeInfo tree with a hold count: each tree accessor checks that the count is
 * above zero, then forwards to NodeInfo's package-private list methods. The count starts at one,
 * retain raises it, and close tells the provider before lowering it. Once the count reaches zero,
 * every checked method fails its precondition until retain raises the count again. The short
 * methods at the end are aliases that forward to these checked operations.
 */
package talvatra;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every tree access requires the session to be open, meaning its open count is above zero.
 */
public final class Session implements Preferences2, ChildrenProvider {
  private final SessionProvider provider;
  /**
   * Number of holds still open; zero means closed.
   */
  private int openCount;

  public Session(SessionProvider provider) {
    this.provider = provider;
    // Starts with one hold. retain adds a hold and close removes one.
    this.openCount = 1;
  }

  public List childNodes(NodeInfo node) {
    Preconditions.check(this.openCount > 0);
    // Hands out NodeInfo's live child list rather than a read-only view, so changes made through
    // it skip addChild's sorted insert.
    return node.getChildNodes();
  }

  public List entries(NodeInfo node) {
    Preconditions.check(this.openCount > 0);
    // Unlike childNodes, this returns a read-only view of the entries.
    return node.getChildEntries();
  }

  public boolean hasEntry(NodeInfo node, ConflictEntry entry) {
    Preconditions.check(this.openCount > 0);
    return node.containsEntry(entry);
  }

  public boolean hasChild(NodeInfo node, NodeInfo child) {
    Preconditions.check(this.openCount > 0);
    return node.containsChild(child);
  }

  public void addEntry(NodeInfo node, ConflictEntry entry) {
    Preconditions.check(this.openCount > 0);
    node.addEntry(entry);
  }

  public void addChild(NodeInfo node, NodeInfo child) {
    Preconditions.check(this.openCount > 0);
    // NodeInfo inserts the child in PathComparator4 order and requires that the child's parent is
    // this node.
    node.addChild(child);
  }

  public void computeStatus(NodeInfo node, Set changed, Map map) {
    Preconditions.check(this.openCount > 0);
    // Recurses through every child node below node, so one call recomputes the whole subtree and
    // adds each node whose state changed to changed.
    node.computeStatus(changed, map);
  }

  public void refreshEntries(NodeInfo node, Set changed) {
    Preconditions.check(this.openCount > 0);
    // Replaces the node's references; each path in changed must lie directly below the node's
    // location.
    node.refreshEntries(changed);
  }

  public void removeEntry(NodeInfo node, ConflictEntry entry) {
    Preconditions.check(this.openCount > 0);
    // Fails the precondition when the entry is not in the node's list.
    node.removeEntry(entry);
  }

  public void removeChild(NodeInfo node, NodeInfo child) {
    Preconditions.check(this.openCount > 0);
    node.removeChild(child);
  }

  public List entryRefs(NodeInfo node) {
    Preconditions.check(this.openCount > 0);
    return node.getEntryRefs();
  }

  public void close() {
    Preconditions.check(this.openCount > 0);
    // Notifies the provider on every close, not just the last one. Each acquire or retain
    // therefore needs its own close.
    this.provider.release(this);
    // The count drops only after release returns, so if release throws, the hold stays counted.
    this.openCount--;
  }

  public void retain() {
    // Has no open check, so after the last close it sets the count back to one and the checked
    // methods pass again.
    this.openCount++;
  }

  /**
   * The argument must be a NodeInfo, or the cast throws.
   */
  public List childNodesOf(Object o) {
    return childNodes((NodeInfo) o);
  }

  public List entriesOf(Object o) {
    return entries((NodeInfo) o);
  }

  // The names the tree's users call these operations by; each delegates to the one above.
  public List getChildren(NodeInfo node) { return childNodes(node); }
  public List children(NodeInfo node) { return childNodes(node); }
  public List<NodeInfo> childrenOf(NodeInfo node) { return childNodes(node); }
  public List getDirectories(NodeInfo node) { return childNodes(node); }
  public List getSubdirectories(NodeInfo node) { return childNodes(node); }
  public List getFiles(NodeInfo node) { return entries(node); }
  public List getEntries(NodeInfo node) { return entries(node); }
  public List getFileEntries(NodeInfo node) { return entries(node); }
  public List getConflictEntries(NodeInfo node) { return entries(node); }
  public List getConflicts(NodeInfo node) { return entries(node); }
  public List getStatuses(NodeInfo node) { return entries(node); }
  public List conflicts(NodeInfo node) { return entries(node); }
  public List<ConflictEntry> conflictsOf(NodeInfo node) { return entries(node); }
  public List filesOf(NodeInfo node) { return entries(node); }
  /**
   * Returns the path entry references that refreshEntries stored, not the child entries.
   */
  public List getUnversioned(NodeInfo node) { return entryRefs(node); }
  public boolean canRemove(NodeInfo node, ConflictEntry entry) { return hasEntry(node, entry); }
  public boolean canRemove(NodeInfo node, NodeInfo child) { return hasChild(node, child); }
  public void putFile(NodeInfo node, ConflictEntry entry) { addEntry(node, entry); }
  public void addConflict(NodeInfo node, ConflictEntry entry) { addEntry(node, entry); }
  public void replaceNode(NodeInfo node, NodeInfo child) { addChild(node, child); }
  public void removeFile(NodeInfo node, ConflictEntry entry) { removeEntry(node, entry); }
  /**
   * Overload chosen by argument type: a ConflictEntry is removed from the entry list, not the
   * child nodes.
   */
  public void removeChild(NodeInfo node, ConflictEntry entry) { removeEntry(node, entry); }
  public void setChildEntries(NodeInfo node, Set changed) { refreshEntries(node, changed); }
  public void collectInto(NodeInfo node, Set changed, Map map) { computeStatus(node, changed, map); }
  public void collectDirty(NodeInfo node, Set changed, Map map) { computeStatus(node, changed, map); }
  public void apply(NodeInfo node, Set changed, Map map) { computeStatus(node, changed, map); }
  public void enter(NodeInfo node, Set changed, Map map) { computeStatus(node, changed, map); }
  public void release() { close(); }
  public void dispose() { close(); }
  public void unlock() { close(); }
  public void exit() { close(); }
}
