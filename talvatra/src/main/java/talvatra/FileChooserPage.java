/*
 * Dialog page whose content is a given JFileChooser; building the content makes the chooser's
 * approve and cancel buttons close this page.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

final class FileChooserPage
  extends AbstractDialog2
{
  final JFileChooser chooser;


  FileChooserPage(JFileChooser chooser)
  {
    this.chooser = chooser;
  }


  public JComponent getContent()
  {
    return chooser;
  }


  protected void buildContent()
  {
    // Each call adds a further listener to the chooser.
    chooser.addActionListener(new FileChooserActionListener(this));
  }
}
