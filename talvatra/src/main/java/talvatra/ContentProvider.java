package talvatra;

import java.io.IOException;

/**
 * One packet of a compare preview: the path it shows (published while it loads) and the loading
 * of its two sides as a diff pair, polling the given flag for cancellation.
 */
public interface ContentProvider
{
  /**
   * @return the path this packet shows
   */
  RepositoryPath getContentModel();

  /**
   * Load both sides of the packet.
   *
   * @return the diff pair, or null if there is nothing to compare
   */
  DiffPair loadContent(CancelFlag2 cancelFlag) throws IOException, CommitException;
}
