package talvatra;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of one side of a compare: a file of the working copy, its pristine copy or a file
 * fetched from the repository.
 */
public interface CompareTarget {
  /**
   * Opens the content anew; the caller closes the stream.
   */
  InputStream getBaseContents() throws IOException;
}
