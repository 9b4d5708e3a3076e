/*
 * Node of a doubly linked list that pairs an annotated line with its revision; prev and next start
 * null and are set by whoever links the nodes.
 */
package talvatra;

/**
 * An entry of a doubly-linked list of annotated lines.
 */
final class LineLink {
  private final AnnotatedLine entry;
  private final AnnotatedRevision revision;
  private LineLink prev;
  private LineLink next;

  public LineLink(AnnotatedLine entry, AnnotatedRevision revision) {
    this.entry = entry;
    this.revision = revision;
  }

  public AnnotatedRevision getRevision() {
    return revision;
  }

  public AnnotatedLine getEntry() {
    return entry;
  }

  public LineLink getPrev() {
    return prev;
  }

  public void setPrev(LineLink prev) {
    this.prev = prev;
  }

  public LineLink getNext() {
    return next;
  }

  public void setNext(LineLink next) {
    this.next = next;
  }
}
