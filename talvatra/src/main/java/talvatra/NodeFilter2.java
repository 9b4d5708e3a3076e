package talvatra;

/**
 * Decides which entries the revision graph shows; see RevisionGraphController.createRevisionFilter.
 */
public interface NodeFilter2 {
  boolean accepts(LocationEntry entry);
}
