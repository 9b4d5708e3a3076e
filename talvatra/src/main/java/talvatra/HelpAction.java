package talvatra;

import java.io.InputStream;

/**
 * Help > Help Topics: opens the help window on the contents that ship in the class path
 * (help/toc.xml); the window is built on first use and shown again afterwards.
 */
public final class HelpAction extends Action2 {
  static final String TOC_RESOURCE = "help/toc.xml";

  private final ValueSource context;
  private final Preferences preferences;
  private HelpPane pane;

  public HelpAction(ValueSource context, Preferences preferences) {
    this.context = Preconditions.checkNotNull(context);
    this.preferences = Preconditions.checkNotNull(preferences);
  }

  @Override
  public void execute() {
    if (pane == null) {
      final TocLoader toc;
      try {
        toc = loadToc();
      }
      catch (HelpException ex) {
        Dialogs.showError(MenuLabels2.getHelp(), "The help contents could not be read.", ex.getMessage(), context);
        return;
      }
      pane = new HelpPane("TalvaTra " + MenuLabels2.getHelp(), toc,
          new UrlResolver(HelpAction.class.getClassLoader()), preferences.getHelpConfiguration(), Dialogs.getAppIcon());
    }
    pane.show();
  }

  /**
   * The contents, or null when none ship (the pane then shows an empty tree).
   */
  static TocLoader loadToc() throws HelpException {
    final InputStream stream = HelpAction.class.getClassLoader().getResourceAsStream(TOC_RESOURCE);
    if (stream == null) {
      return null;
    }
    try {
      return new TocLoader(stream);
    }
    finally {
      try {
        stream.close();
      }
      catch (java.io.IOException ignored) {
      }
    }
  }
}
