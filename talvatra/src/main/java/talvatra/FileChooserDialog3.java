/*
 * Wraps a FileChooserPanel in a dialog and keeps two lazily built shared instances, each titled
 * from Messages2: one filters with a readable-file validator and the other with a writable-file
 * validator. showDialog puts the positioner into the displayer holder, runs Dialogs.confirm, and
 * returns the panel's selected file only when the dialog is confirmed. The holder is cleared
 * afterwards, even when confirm throws. The panel receives the pane's actions as its default
 * action. dismiss only goes ahead once the panel resolves a file.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

/**
 * A simple <code>JFileChooser</code>-like file chooser dialog. A file can be chosen
 * using pattern-based file rules, a wildcard pattern or a concrete location.
 *
 */
public final class FileChooserDialog3 extends DefaultActionPane {
  /**
   * Built on the first getInstance call and reused by every later call.
   */
  private static FileChooserDialog3 instance;
  private static FileChooserDialog3 secondaryInstance;

  public static FileChooserDialog3 getInstance() {
    if (instance == null) {
      instance = createInstance();
    }

    return instance;
  }

  public static FileChooserDialog3 getSecondaryInstance() {
    if (secondaryInstance == null) {
      secondaryInstance = createSecondaryInstance();
    }

    return secondaryInstance;
  }

  /**
   * Shared with the panel and with the validator that each factory creates; setOwner swaps the
   * displayer it holds.
   */
  private final DialogDisplayerHolder settings = new DialogDisplayerHolder();
  private final FileChooserPanel chooser = new FileChooserPanel(getActions(), this.settings);

  private FileChooserDialog3() {
  }

  @Override
  protected JComponent createContentPanel() {
    final JComponent result = this.chooser.createComponent();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  @Override
  protected void buildContent() {
    super.buildContent();

    // navigate to current directory
    this.chooser.navigateTo(new File(System.getProperty("user.dir")));
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();

    // Puts the keyboard focus into the path field once the window is showing.
    this.chooser.focusPath();
  }

  @Override
  protected void dismiss() {
    // Dismissal is refused while no file resolves. Resolving can rewrite the path field, move the
    // tree or install a glob rule as a side effect.
    if (getSelectedFile() != null) {
      super.dismiss();
    }
  }

  public void setFileFilter(final FileAcceptor filter) {
    this.chooser.setFileFilter(filter);
  }

  public void setPathResolver(final PathResolver2 pathResolver) {
    this.chooser.setPathResolver(pathResolver);
  }

  public File getSelectedFile() {
    return this.chooser.getSelectedFile();
  }

  public void setOwner(final ValueSource owner) {
    this.settings.setDisplayer(owner);
  }

  public void addRule(final FileRule rule) {
    this.chooser.addRule(rule);
  }

  public void resetChooser() {
    this.chooser.reset();
  }

  public void navigateTo(final File location) {
    this.chooser.navigateTo(location);
  }

  public void showDirectory(final File directory) {
    this.chooser.navigateTo(directory);
  }

  public File showDialog(final ValueSource positioner) {
    File result;

    setOwner(positioner);
    try {
      // A cancelled dialog gives null; a confirmed one returns whatever the panel resolves, which
      // may also be null.
      result = Dialogs.confirm(this, positioner) ? getSelectedFile() : null;
    }
    finally {
      // Clears the holder so the shared dialog keeps no reference to the positioner after it
      // closes.
      setOwner(null);
    }

    return result;
  }

  private static FileChooserDialog3 createInstance() {
    final FileChooserDialog3 result = new FileChooserDialog3();
    result.initialize();
    final String title = Messages2.getChooserTitle();
    result.setTitle(title);
    // The validator gets the same title and this dialog's holder, so it sees whichever displayer
    // is set during showDialog.
    result.setFileFilter(new FileReadableValidator(title, result.settings));

    return result;
  }

  private static FileChooserDialog3 createSecondaryInstance() {
    final FileChooserDialog3 result = new FileChooserDialog3();
    result.initialize();
    final String title = Messages2.getSecondaryChooserTitle();
    result.setTitle(title);
    result.setFileFilter(FileWritableValidator.createValidator(title, result.settings));

    return result;
  }
}
