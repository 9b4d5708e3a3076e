/*
 * Toggleable action that points a file browser panel at the working directory of the running JVM.
 */
package talvatra;

import java.io.File;

final class CurrentDirectoryAction
  extends Action2
{
  private final FileBrowserPanel panel;


  public CurrentDirectoryAction(FileBrowserPanel panel)
  {
    Preconditions.checkNotNull(panel);
    this.panel = panel;

    setText(Messages2.currentDirectoryText());
    setToggleable(true);
    setSelected(false);
  }


  public void perform()
  {
    panel.setSelectedFile(getCurrentDirectory());
  }


  private static File getCurrentDirectory()
  {
    // getAbsoluteFile makes the result absolute even if the property holds a relative path.
    return new File(System.getProperty("user.dir")).getAbsoluteFile();
  }
}
