package talvatra;

/**
 * An annotate document that marks the lines of the revision shown in the annotate window.
 */
public interface RevisionHighlightDocument {
  void setCurrentRevision(AnnotatedRevision revision);
}
