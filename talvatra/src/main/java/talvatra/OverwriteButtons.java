/*
 * Question dialog asking whether an existing export target may be overwritten, with overwrite,
 * overwrite all, skip, skip all and cancel buttons.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;

class OverwriteButtons extends MessageDialogBase {
  final OverwriteDialogFactory owner;

  OverwriteButtons(OverwriteDialogFactory owner,MessageType messageType,String title,String message,String details) {
    super(messageType,title,message,details);
    this.owner=owner;
  }
  @Override
  @Nullable
  protected JButton createButton(final @NotNull ButtonBar bar,final @Nullable LayoutContext context) {
    // Ids 8, 24, 4 and 20 are the results that DirectoryExportJob switches on; the overwrite
    // button is returned to the base dialog.
    JButton first=addButton(ExportMessages.getOverwriteLabel(), 8, ButtonType.affirmation, bar, context);
    addButton(ExportMessages.getOverwriteAllLabel(), 24, ButtonType.affirmation, bar, context);

    addButton(ExportMessages.getSkipLabel(),4, ButtonType.affirmation, bar, context);
    addButton(ExportMessages.getSkipAllLabel(),20, ButtonType.affirmation, bar, context);

    addButton(Messages2.getCancelLabel(), RESULT_CANCEL, ButtonType.cancel, bar, null);
    return first;
  }
}
