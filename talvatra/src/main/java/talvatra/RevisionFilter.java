package talvatra;

/**
 * Decides which rows of a change tree's node the file table lists.
 */
interface RevisionFilter
{
  boolean accept(Object row);
}
