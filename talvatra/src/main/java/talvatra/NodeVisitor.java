package talvatra;

/**
 * Receives the directory indexes of a browse over the status cache database, in key order.
 */
interface NodeVisitor {
  void enqueue(DirectoryIndex index);
}
