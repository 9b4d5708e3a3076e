package talvatra;

import java.awt.KeyboardFocusManager;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The {@link FileChooser} on the look and feel's own file dialog (JFileChooser), used where
 * {@link FileChooserFactory#useSwingFileChooser()} says so. The rule filters the listed files, the
 * resolver completes the typed name and the acceptor must accept the result; while it does not,
 * the dialog is shown again.
 */
final class ChooserFactory implements FileChooser {
  private final String title;
  private final FileRule rule;
  private final FileAcceptor acceptor;
  private final PathResolver2 resolver;

  private ChooserFactory(String title, FileRule rule, FileAcceptor acceptor, PathResolver2 resolver) {
    this.title = title;
    this.rule = rule;
    this.acceptor = acceptor;
    this.resolver = resolver;
  }

  public static FileChooser create(String title, FileRule rule, FileAcceptor acceptor) {
    return create(title, rule, acceptor, null);
  }

  public static FileChooser create(String title, FileRule rule, FileAcceptor acceptor, PathResolver2 resolver) {
    return new ChooserFactory(title, rule, acceptor, resolver);
  }

  public File chooseFile(ValueSource source, File initialFile) {
    final JFileChooser chooser = new JFileChooser();
    if (title != null) {
      chooser.setDialogTitle(title);
    }
    if (rule != null) {
      chooser.setFileFilter(new RuleFilter(rule));
    }
    if (initialFile != null) {
      if (initialFile.isDirectory()) {
        chooser.setCurrentDirectory(initialFile);
      } else {
        chooser.setSelectedFile(initialFile);
      }
    }

    while (true) {
      final int result = chooser.showDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                                            UIManager.getString("OptionPane.okButtonText"));
      if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
        return null;
      }
      final File file = resolve(chooser.getSelectedFile());
      if (file != null && (acceptor == null || acceptor.accepts(file))) {
        return file;
      }
    }
  }

  /**
   * @return the file with the name the resolver completes, null when the resolver rejects it
   */
  private File resolve(File file) {
    if (resolver == null) {
      return file;
    }
    final String name = resolver.resolve(file.getName(), rule);
    return name != null ? new File(file.getParentFile(), name) : null;
  }

  private static final class RuleFilter extends FileFilter {
    private final FileRule rule;

    RuleFilter(FileRule rule) {
      this.rule = rule;
    }

    public boolean accept(File file) {
      return file.isDirectory() || rule.accepts(file);
    }

    public String getDescription() {
      return rule.getName();
    }
  }
}
