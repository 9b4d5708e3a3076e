/*
 * Passed by SubMenuNameDialog.prompt to Dialogs.confirm; declares indexOf for a dialog and
 * refresh.
 */
package talvatra;

public interface ValueSource {
    int indexOf(AbstractDialog2 d);

    void refresh();
}
