/*
 * Log-table action that asks for export options in an ExportDialog, stores the choices back into
 * the log settings and submits a LogExportTask that writes the chosen revisions. The format picks
 * the stylesheet URL: bundled classpath sheets for HTML and text, the user's own file for a custom
 * transform, and none for XML.
 */
package talvatra;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ExportAction3 extends NodeAction {
  private final ValueSource listener;
  private final LogView2 view;
  private final TaskRunner executor;

  /**
   * Returns null and attaches nothing when the repository is unavailable, so callers must handle a
   * missing action.
   */
  public static ExportAction3 create(LogRevisionSource source, LogView2 view, Base base, TaskRunner executor, ValueSource listener) {
    if (!source.getLogActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }
    ExportAction3 action = new ExportAction3(source, view, executor, listener);
    base.addChild(action);
    return action;
  }

  private ExportAction3(LogRevisionSource source, LogView2 view, TaskRunner executor, ValueSource listener) {
    super(source);
    this.executor = executor;
    this.view = view;
    this.listener = listener;
  }

  protected boolean isApplicable(@NotNull LogRevisionSource source) {
    return true;
  }

  protected void export(@NotNull LogRevisionSource source) {
    LogSettings settings = source.getLogActionContext().getContext().getLogSettings();
    List list = source.getEntries(false);
    // The dialog's changed-paths box starts from whether the view's bottom pane is visible, and
    // its TRUE revision choice is allowed only when the source has entries.
    ExportDialog dialog = new ExportDialog(settings.getExportOutputFile(), this.view.isBottomVisible(), settings.getExportFormat(), settings.getExportStyleSheetFile(), list.size() > 0, this.listener);
    if (!Dialogs.confirm(dialog, this.listener)) {
      return;
    }
    boolean includeRevisions = dialog.isIncludeRevisions();
    File outputFile = dialog.getFormatter();
    // Settings are saved before the stylesheet is resolved, so the choices persist even if a later
    // step throws.
    settings.setExportOutputFile(outputFile);
    ExportFormat format = dialog.getFormatterContext();
    settings.setExportFormat(format);
    File styleSheetFile = dialog.getXsltFile();
    settings.setExportStyleSheetFile(styleSheetFile);
    URL url;
    if (format == ExportFormat.HTML) {
      url = this.getStylesheetUrl("svn-log-html");
    } else if (format == ExportFormat.TEXT) {
      url = this.getStylesheetUrl("svn-log-text");
    } else if (format == ExportFormat.TRANSFORM) {
      try {
        url = styleSheetFile.toURL();
      } catch (MalformedURLException e) {
        throw new UnexpectedStateException(e);
      }
    } else {
      // Any format other than the four known ones fails this check.
      Preconditions.checkArgument(format == ExportFormat.XML);
      url = null;
    }
    boolean includeChangedPaths = dialog.isIncludeChangedPaths();
    // A checked box exports the source's entries; otherwise the view's current row selection is
    // exported.
    List selected = includeRevisions ? list : this.view.getEntries();
    this.executor.submit(new LogExportTask(selected, includeChangedPaths, url, outputFile, this.listener));
  }

  private URL getStylesheetUrl(String name) {
    // For example, "svn-log-html" resolves to /svn-log-html.xsl at the classpath root; a missing
    // resource fails the null check.
    URL resource = this.getClass().getResource("/" + name + ".xsl");
    Preconditions.requireNonNull(resource);
    return resource;
  }

  @Override
  protected void perform(ActionSelection selection) {
    export((LogRevisionSource) selection);
  }

  @Override
  protected boolean isEnabledFor(ActionSelection selection) {
    return isApplicable((LogRevisionSource) selection);
  }
}
