/*
 * Stores the log dialog's persistent options: range settings, several query flags, tree layout,
 * head logging, and the export file, format and style sheet. writeTo and readFrom use matching
 * keys, and each read falls back to the current field value when its key is absent.
 */
package talvatra;

import java.io.File;

public final class LogSettings
    implements Persistable {

  /**
   * Created lazily by getRangeSettings. writeTo writes the field directly, so it stays null until
   * the getter runs or readFrom finds a stored value.
   */
  private LogRangeSettings rangeSettings;
  private boolean stopOnCopy;
  private boolean includeMergedRevisions;
  /**
   * These two flags default to true; the other fields start false or null.
   */
  private boolean reportOnlyActuallyChangedRevisions = true;
  private boolean layoutWithTree;
  private boolean logHead = true;
  private File exportOutputFile;
  private ExportFormat exportFormat;
  private File exportStyleSheetFile;

  public LogRangeSettings getRangeSettings() {
    // After the first call, every caller gets the same instance.
    if (rangeSettings == null) {
      rangeSettings = new LogRangeSettings();
    }

    return rangeSettings;
  }

  public boolean isStopOnCopy() {
    return stopOnCopy;
  }

  public void setStopOnCopy(boolean stopOnCopy) {
    this.stopOnCopy = stopOnCopy;
  }

  public boolean isIncludeMergedRevisions() {
    return includeMergedRevisions;
  }

  public void setIncludeMergedRevisions(boolean includeMergedRevisions) {
    this.includeMergedRevisions = includeMergedRevisions;
  }

  public boolean isReportOnlyActuallyChangedRevisions() {
    return reportOnlyActuallyChangedRevisions;
  }

  public void setReportOnlyActuallyChangedRevisions(boolean reportOnlyActuallyChangedRevisions) {
    this.reportOnlyActuallyChangedRevisions = reportOnlyActuallyChangedRevisions;
  }

  public boolean isLayoutWithTree() {
    return layoutWithTree;
  }

  public void setLayoutWithTree(boolean withTree) {
    layoutWithTree = withTree;
  }

  public boolean isLogHead() {
    return logHead;
  }

  public void setLogHead(boolean logHead) {
    this.logHead = logHead;
  }

  public File getExportOutputFile() {
    return exportOutputFile;
  }

  public void setExportOutputFile(File exportFile) {
    this.exportOutputFile = exportFile;
  }

  public ExportFormat getExportFormat() {
    return exportFormat;
  }

  public void setExportFormat(ExportFormat format) {
    this.exportFormat = format;
  }

  public File getExportStyleSheetFile() {
    return exportStyleSheetFile;
  }

  public void setExportStyleSheetFile(File styleSheetFile) {
    this.exportStyleSheetFile = styleSheetFile;
  }

  public void writeTo(StateWriter writer) {
    // The range settings are stored under the key "startSettings", which readFrom must match.
    writer.writeObject("startSettings", rangeSettings);
    writer.writeBoolean("stopOnCopy", stopOnCopy);
    writer.writeBoolean("includeMergedRevisions", includeMergedRevisions);
    writer.writeBoolean("reportOnlyActuallyChangedRevisions", reportOnlyActuallyChangedRevisions);
    writer.writeBoolean("layoutWithTree", layoutWithTree);
    writer.writeBoolean("logHead", logHead);
    StateHelper.write(writer, "exportOutputFile", exportOutputFile);
    StateHelper.write(writer, "exportFormat", exportFormat);
    StateHelper.write(writer, "exportStyleSheetFile", exportStyleSheetFile);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    rangeSettings = (LogRangeSettings) reader.read("startSettings", rangeSettings);
    stopOnCopy = reader.read("stopOnCopy", stopOnCopy);
    includeMergedRevisions = reader.read("includeMergedRevisions", includeMergedRevisions);
    reportOnlyActuallyChangedRevisions = reader.read("reportOnlyActuallyChangedRevisions", reportOnlyActuallyChangedRevisions);
    layoutWithTree = reader.read("layoutWithTree", layoutWithTree);
    logHead = reader.read("logHead", logHead);
    exportOutputFile = StateHelper.read(reader, "exportOutputFile", exportOutputFile);
    // When read, the format is restricted to ExportFormat values.
    exportFormat = StateHelper.read(reader, "exportFormat", exportFormat, ExportFormat.class);
    exportStyleSheetFile = StateHelper.read(reader, "exportStyleSheetFile", exportStyleSheetFile);
  }

}
