/*
 * Builds the overwrite question dialog for one existing target file. The dialog is titled with the
 * export backup name, shows the file name in the message and the absolute path in the details.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import java.io.File;

class OverwriteDialogFactory implements Factory {
  final File file;
  final DirectoryExportJob owner;

  OverwriteDialogFactory(DirectoryExportJob owner, File file){
    this.owner=owner;    
    this.file=file;
  }
  @NotNull
  public AbstractDialog2 create() {
    return new OverwriteButtons(this,MessageDialogBase.QUESTION, ExportMessages.getExportBackupName(),
                                    ExportMessages.getOverwriteConfirmation(file), ExportMessages.getFileExistsWarning(file));
  }
}
