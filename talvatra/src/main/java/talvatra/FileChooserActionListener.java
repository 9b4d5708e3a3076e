/*
 * Turns a Swing file chooser's approve and cancel commands into closing its page with the matching
 * result.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class FileChooserActionListener
  implements ActionListener
{
  final FileChooserPage dialog;


  FileChooserActionListener(FileChooserPage dialog)
  {
    this.dialog = dialog;
  }


  public void actionPerformed(ActionEvent e)
  {
    final String action = e.getActionCommand();
    // Approve maps to RESULT_OK and cancel to RESULT_CANCEL; a command matching neither leaves the
    // page open.
    if (CompareUtils.equalsNullSafe(JFileChooser.APPROVE_SELECTION, action))
    {
      dialog.close(AbstractDialog2.RESULT_OK);
    }
    else if (CompareUtils.equalsNullSafe(JFileChooser.CANCEL_SELECTION, action))
    {
      dialog.close(AbstractDialog2.RESULT_CANCEL);
    }
  }
}
