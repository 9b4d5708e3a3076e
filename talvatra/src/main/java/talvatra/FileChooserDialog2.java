package talvatra;

import java.awt.KeyboardFocusManager;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * Chooses a file or a directory for a path field, starting at the path already entered.
 */
public final class FileChooserDialog2 {
  private FileChooserDialog2() {
  }

  /**
   * @param initialFile the file or directory to start at, null for the user's default directory
   * @param owner       the window the chooser belongs to
   * @return the chosen file, null when the user cancels
   */
  public static File chooseFile(File initialFile, ValueSource owner) {
    final JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setDialogTitle(Messages2.getChooserTitle());
    if (initialFile != null) {
      if (initialFile.isDirectory()) {
        chooser.setCurrentDirectory(initialFile);
      }
      else {
        chooser.setSelectedFile(initialFile);
      }
    }
    final int result = chooser.showDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                                          UIManager.getString("OptionPane.okButtonText"));
    return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
  }
}
