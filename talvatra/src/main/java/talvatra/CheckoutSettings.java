package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * What the check-out dialog remembers: the target directories used before, newest first, without
 * duplicates and at most 10, and the chosen kind of target directory.
 */
public final class CheckoutSettings implements Persistable {
  private static final int MAX_DIRECTORIES = 10;

  private final List<String> previousCheckoutDirectories = new ArrayList<String>();
  private CheckOutTargetMode checkoutDirectoryType = CheckOutTargetMode.SUBDIRECTORY;

  public List<String> getPreviousCheckoutDirectories() {
    return new ArrayList<String>(previousCheckoutDirectories);
  }

  /**
   * A directory used again moves to the front; the oldest entry beyond the limit is dropped.
   */
  public void addPreviousCheckoutDirectory(String directory) {
    previousCheckoutDirectories.remove(directory);
    previousCheckoutDirectories.add(0, directory);
    while (previousCheckoutDirectories.size() > MAX_DIRECTORIES) {
      previousCheckoutDirectories.remove(previousCheckoutDirectories.size() - 1);
    }
  }

  public CheckOutTargetMode getCheckoutDirectoryType() {
    return checkoutDirectoryType;
  }

  public void setCheckoutDirectoryType(CheckOutTargetMode checkoutDirectoryType) {
    this.checkoutDirectoryType = Preconditions.checkNotNull(checkoutDirectoryType);
  }

  public void writeTo(StateWriter writer) {
    writer.writeStringList("previousCheckoutDirectories", previousCheckoutDirectories);
    CheckOutTargetMode.saveMode(writer, "checkoutDirectoryType", checkoutDirectoryType);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    reader.readStringList("previousCheckoutDirectories", previousCheckoutDirectories);
    checkoutDirectoryType = CheckOutTargetMode.loadMode(reader, "checkoutDirectoryType", checkoutDirectoryType);
  }
}
