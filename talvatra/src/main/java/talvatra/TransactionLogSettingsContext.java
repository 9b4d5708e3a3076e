package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The log settings of the windows opened from the transactions window and the output panel. The
 * change-set, log and revision graph settings come from the application's preferences and are
 * read on every call; the text view and revision graph view settings, which no store holds, and
 * the log's encoding live here for the application's run.
 */
public final class TransactionLogSettingsContext implements LogSettingsContext, MergeInfoFactory {
  @NotNull
  private final PreferencesContext context;
  private final TextComponentViewSettings fileSet = new TextComponentViewSettings();
  private final RevisionGraphSettings pathSource = new RevisionGraphSettings();
  private final EncodingProperty revisionSource = new EncodingProperty();
  @NotNull
  private final AboutPresenter about;

  public TransactionLogSettingsContext(@NotNull PreferencesContext context, @NotNull AboutPresenter about) {
    // Both callers hand in the application's About presenter; the licence is read from it.
    this.context = Preconditions.checkNotNull(context);
    this.about = Preconditions.checkNotNull(about);
  }

  @NotNull
  public TextComponentViewSettings getFileSet() {
    return fileSet;
  }

  @NotNull
  public ChangeSetSettings getChangeSetSettings() {
    return getState().getActionSettings().getChangeSetSettings();
  }

  @NotNull
  public LogSettings getLogSettings() {
    return getState().getActionSettings().getLogSettings();
  }

  @NotNull
  public DateFormatProvider getContext() {
    return getState().getFormatter();
  }

  @NotNull
  public ListenerRegistry getRegistry() {
    return context.getListeners();
  }

  @NotNull
  public AcceleratorSettings getRepositoryAccess() {
    return context.getWorkspace();
  }

  @NotNull
  public EncodingProperty getRevisionSource() {
    return revisionSource;
  }

  @NotNull
  public RevisionGraphSettings2 getNodeSource() {
    return getState().getActionSettings().getRevisionGraphSettings2();
  }

  @NotNull
  public RevisionGraphSettings getPathSource() {
    return pathSource;
  }

  /**
   * The log windows of this context start with no entries of their own.
   */
  @NotNull
  public List getEntries() {
    return Collections.emptyList();
  }

  public Validatable getLayoutSettings() {
    return about.getLicense();
  }

  @NotNull
  public Preferences getState() {
    return context.getState();
  }
}
