/*
 * Receives the result of reading svn:mergeinfo and then hands the value to the Swing event thread.
 * There it fills the dialog and asks the user to confirm. On confirmation it runs a property-set
 * command that writes the edited text back to the same path.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

final class MergeInfoPropertyListener implements PropertyConsumer {

    private final EditMergeInfoDialog dialog;

    private final Context context;

    public MergeInfoPropertyListener(EditMergeInfoDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void accept(final RepoPath path, List list) {
        String mergeInfoProperty = null;
        // An empty list means the property is not set, so the dialog opens with empty text.
        if (list.isEmpty()) {
            mergeInfoProperty = null;
        } else if (list.size() == 1 && ((SvnProperty) list.get(0)).getName().equals("svn:mergeinfo")) {
            mergeInfoProperty = ((SvnProperty) list.get(0)).getText();
        } else {
            return;
        }
        final String finalMergeInfoProperty = mergeInfoProperty;
        // accept may be called off the event thread, so the dialog work is posted to the Swing
        // event thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                applyMergeInfo(finalMergeInfoProperty, path);
            }
        });
    }

    private void applyMergeInfo(String mergeInfo, final RepoPath path) {
        dialog.setText(mergeInfo);
        if (!Dialogs.confirm(dialog, context.getOwner())) {
            return;
        }
        // The text is read back through getText, so line separators are already normalised to
        // "\n".
        String text = dialog.getText();
        FixedPropertySetAction action = new FixedPropertySetAction(Collections.singleton(path), "svn:mergeinfo", text, false);
        CommandJob.run(context, action, Messages.get("Set Property"));
    }

}
