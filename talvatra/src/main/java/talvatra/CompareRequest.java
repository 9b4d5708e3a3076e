package talvatra;

/**
 * What a compare shows: the window title, and for each side the path its comparator and temporary
 * file are chosen by and the label it is shown with.
 */
public final class CompareRequest {
  private final String title;
  private final String leftPath;
  private final String rightPath;
  private final String leftLabel;
  private final String rightLabel;

  public CompareRequest(String title, String leftPath, String rightPath, String leftLabel, String rightLabel) {
    this.title = title;
    this.leftPath = leftPath;
    this.rightPath = rightPath;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  public String getTitle() {
    return title;
  }

  public String getLeftPath() {
    return leftPath;
  }

  public String getRightPath() {
    return rightPath;
  }

  public String getLeftLabel() {
    return leftLabel;
  }

  public String getRightLabel() {
    return rightLabel;
  }
}
