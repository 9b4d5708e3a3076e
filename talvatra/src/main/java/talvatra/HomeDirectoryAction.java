/*
 * Action that moves a file browser panel's selection to the directory named by the user.home
 * system property.
 */
package talvatra;

import java.io.File;

final class HomeDirectoryAction extends Action2
{
  private final FileBrowserPanel panel;


  public HomeDirectoryAction(FileBrowserPanel panel)
  {
    this.panel = panel;
    setText(Messages2.homeDirectoryText());
  }

  public void perform()
  {
    panel.setSelectedFile(new File(System.getProperty("user.home")));
  }
}
