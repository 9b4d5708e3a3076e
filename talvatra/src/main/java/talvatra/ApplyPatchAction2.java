/*
 * Applies the files the user left selected in the patch preview. For each selected merge entry it
 * takes the current source's location and its merged, base and theirs files, orders the resulting
 * patch entries by path, and hands them to a background command job. An empty selection only shows
 * an error and leaves the window open.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ApplyPatchAction2 extends Action2 {
  private final Set selectedFiles;
  private final CommandContext owner;
  private final BaseFrame selectionModel;
  private final ValueSource parentContext;

  public ApplyPatchAction2(Set selectedFiles, CommandContext owner, BaseFrame selectionModel, ValueSource parentContext) {
    this.selectedFiles = selectedFiles;
    this.owner = owner;
    this.selectionModel = selectionModel;
    this.parentContext = parentContext;
  }

  @Override
  public void performAction() {
    if (selectedFiles.isEmpty()) {
      Dialogs.showError(ApplyPatchStrings.getPatchName(), "No files have been selected.", "Please select at least one file to be applied.", parentContext);
    } else {
      // The preview window is closed before the entries are collected and the job is queued.
      selectionModel.closeWindow();
      List entries = new ArrayList();

      for (Iterator iterator = selectedFiles.iterator(); iterator.hasNext(); ) {
        // Every element of the set must be a MergeEntry, or the cast fails.
        MergeEntry pf = (MergeEntry) iterator.next();
        ConflictFiles2 s = pf.getCurrentSource();
        // Merged becomes the file to write (null later means delete), base becomes the original
        // file, and theirs becomes the patched file. ApplyPatchOperation merges between the
        // original and patched files.
        entries.add(new PatchEntry(s.getInfo(), s.getMerged(), s.getBase(), s.getTheirs()));
      }

      Collections.sort(entries, new PatchEntryComparator(this));
      CommandJob.run(owner, new ApplyPatchOperation(entries), Messages.createJobInfo("Apply Patch", true));
    }
  }
}
