/*
 * Holds one file comparison rule. A rule has a comma-separated file name pattern, a kind stored as
 * compareType (built-in compare, external comparator or external viewer), and one ExternalTool
 * shared by both external kinds. The static helpers turn a rule and concrete files into a
 * ProcessLauncher by filling a value map keyed by the PropertyKey constants. writeTo and readFrom
 * persist the rule; readFrom also accepts a plain useExternalCompare flag when no valid
 * compareType is stored.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.HashMap;

public final class FileComparator implements Persistable {
  /**
   * Keys for the launch value maps; each one pairs a name with a display label that also appears
   * in the editor menus.
   */
  @NotNull
  public static final PropertyKey leftFilePref = new PropertyKey("leftFile", FileComparatorMessages.getLeftFileLabel());
  @NotNull
  public static final PropertyKey rightFilePref = new PropertyKey("rightFile", FileComparatorMessages.getRightFileLabel());
  @NotNull
  public static final PropertyKey leftEncodingPref = new PropertyKey("leftEncoding", FileComparatorMessages.getLeftEncodingLabel());
  @NotNull
  public static final PropertyKey rightEncodingPref = new PropertyKey("rightEncoding", FileComparatorMessages.getRightEncodingLabel());
  @NotNull
  public static final PropertyKey leftTitlePref = new PropertyKey("leftTitle", FileComparatorMessages.getLeftTitleLabel());
  @NotNull
  public static final PropertyKey rightTitlePref = new PropertyKey("rightTitle", FileComparatorMessages.getRightTitleLabel());
  @NotNull
  public static final PropertyKey filePref = new PropertyKey("file", FileComparatorMessages.getFileLabel());

  /**
   * Wraps a standalone tool and flag as a rule with the default "*" pattern. A false flag leaves
   * compareType at 0, the built-in kind, but the tool is still kept.
   */
  public static FileComparator createFromSettings(@NotNull final ExternalTool externalCompare,
                                                  final boolean useExternalCompare) {
    Preconditions.checkNotNull(externalCompare);

    final FileComparator result = new FileComparator();
    result.externalCompare = externalCompare;

    if (useExternalCompare) {
      result.useExternalComparator();
    }

    return result;
  }

  public static Launchable createExternalCompare(@NotNull final FileComparator fileComparator,
                                                 @NotNull final File leftFile,
                                                 @Nullable final String leftEncoding,
                                                 @NotNull final String leftTitle,
                                                 @NotNull final File rightFile,
                                                 @Nullable final String rightEncoding,
                                                 @NotNull final String rightTitle,
                                                 @NotNull final ActionContext2 context,
                                                 @NotNull final ValueSource parent) {
    // Null encodings fall back to the file.encoding system property, so the checks below fail only
    // when that property is missing too.
    final String defaultEncoding = System.getProperty("file.encoding");
    final String leftFileEncoding = leftEncoding != null ? leftEncoding : defaultEncoding;
    final String rightFileEncoding = rightEncoding != null ? rightEncoding : defaultEncoding;

    Preconditions.checkNotNull(leftFile);
    Preconditions.checkNotNull(leftFileEncoding);
    Preconditions.checkNotNull(leftTitle);
    Preconditions.checkNotNull(rightFile);
    Preconditions.checkNotNull(rightFileEncoding);
    Preconditions.checkNotNull(rightTitle);

    final ExternalTool externalCompare = fileComparator.getExternalCompare();

    // Values are stored under the six comparator keys; the viewer map below holds only the single
    // file key.
    final HashMap values = new HashMap();
    leftFilePref.putValue(leftFile.getAbsolutePath(), values);
    leftEncodingPref.putValue(leftFileEncoding, values);
    leftTitlePref.putValue(leftTitle, values);

    rightFilePref.putValue(rightFile.getAbsolutePath(), values);
    rightEncodingPref.putValue(rightFileEncoding, values);
    rightTitlePref.putValue(rightTitle, values);

    return new ProcessLauncher(externalCompare, values, "External File Compare", null, context, parent);
  }

  public static Launchable createExternalViewer(@NotNull final FileComparator comparator,
                                                @NotNull final File file,
                                                @NotNull final ActionContext2 context,
                                                @NotNull final ValueSource parent) {
    Preconditions.checkNotNull(file);

    final ExternalTool command = comparator.getExternalCompare();

    final HashMap values = new HashMap();
    filePref.putValue(file.getAbsolutePath(), values);

    return new ProcessLauncher(command, values, "External File Compare", null, context, parent);
  }

  /**
   * Starts as "*"; readFrom keeps the current value when no pattern is stored.
   */
  @NotNull
  private String filePattern = "*";

  /**
   * 0 is built-in, 1 external comparator and 2 external viewer; the field default of 0 makes new
   * rules built-in.
   */
  private int compareType;

  @Nullable
  private ExternalTool externalCompare;

  public FileComparator() {
  }

  /**
   * Created on first use, so callers never get null, even after readFrom has stored a null tool.
   */
  @NotNull
  public ExternalTool getExternalCompare() {
    if (externalCompare == null) {
      externalCompare = new ExternalTool();
    }
    return externalCompare;
  }

  public boolean isBuiltInCompare() {
    return compareType == 0;
  }

  public boolean isExternalComparator() {
    return compareType == 1;
  }

  public boolean isExternalViewer() {
    return compareType == 2;
  }

  public void useBuiltInCompare() {
    this.compareType = 0;
  }

  public void useExternalComparator() {
    this.compareType = 1;
  }

  public void useExternalViewer() {
    this.compareType = 2;
  }

  @NotNull
  public String getFilePattern() {
    return filePattern;
  }

  public void setFilePattern(@NotNull final String filePattern) {
    this.filePattern = filePattern;
  }

  /**
   * The pattern is normalized with StringUtil.normalize and given to ListSplitter with ',' as
   * separator. FileComparatorList normalizes the file name the same way before calling here.
   */
  public boolean matchesFile(@NotNull final String fileName) {
    final String regexPattern = StringUtil.normalize(filePattern);
    return new ListSplitter(regexPattern, ',').matches(fileName);
  }


  public void writeTo(@NotNull final StateWriter stateWriter) {
    stateWriter.writeString("filePattern", filePattern);
    stateWriter.writeInt("compareType", compareType);
    // Goes through getExternalCompare so that a tool object is written even if none was ever set.
    stateWriter.writeObject("externalFileCompare", getExternalCompare());
  }

  public void readFrom(@NotNull final StateReader stateReader) throws KeywordFormatException {
    setFilePattern(stateReader.readString("filePattern", filePattern));
    // -1 stands for a missing compareType. A value the range check rejects falls back to the
    // useExternalCompare flag, e.g. a state holding only useExternalCompare=true yields 1, and one
    // holding neither key yields 0.
    compareType = stateReader.readInt("compareType", -1);

    if (!Ranges.isBetween(0, compareType, 2)) {
      compareType = stateReader.readBoolean("useExternalCompare", isExternalComparator()) ? 1 : 0;
    }

    // May set the tool to null when none was stored; getExternalCompare then creates an empty one.
    externalCompare = (ExternalTool) stateReader.readObject("externalFileCompare", (Persistable) null);
  }
}
