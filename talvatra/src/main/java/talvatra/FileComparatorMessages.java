/*
 * Fixed English texts for file comparator labels, variable key names, validation and help.
 */
package talvatra;

public final class FileComparatorMessages {
  /**
   * The file, encoding and title labels also serve as display labels for the FileComparator
   * property keys.
   */
  public static String getRightFileLabel() {
    return "Right File";
  }

  public static String getLeftFileLabel() {
    return "Left File";
  }

  public static String getLeftEncodingLabel() {
    return "Left Encoding";
  }

  public static String getRightEncodingLabel() {
    return "Right Encoding";
  }

  public static String getExternalComparatorLabel() {
    return LabelFactory.withColon("External comparator");
  }

  public static String getExternalViewerLabel() {
    return LabelFactory.withColon("External viewer (invoked for both compared files)");
  }

  public static String getBuiltInComparatorLabel() {
    return "Built-in text file comparator";
  }

  public static String getFilePatternLabel() {
    return "File Pattern";
  }

  /**
   * FileComparatorEditor.visit raises this when the pattern is empty.
   */
  public static String getFilePatternRequiredMessage() {
    return "Please enter a file pattern (e.g. *.txt, *.java).";
  }

  /**
   * Shown above the comparator table by FileComparatorTablePanel.buildPanel; it describes the
   * top-down search in FileComparatorList.findComparator.
   */
  public static String getFileComparatorHelp() {
    return "When comparing files, this list is searched from top to down to find a matching comparator." +
      " If none is found, the internal file compare is used for text files.";
  }

  public static String getLeftTitleLabel() {
    return "Left Title";
  }

  public static String getRightTitleLabel() {
    return "Right Title";
  }

  public static String getFileLabel() {
    return "File";
  }
}
