/*
 * Callback side of ChangeHandler: supplies label and status source, receives attach.
 */
package talvatra;

public interface WorkingCopyHost {
    String getHostName();

    Entries getStatusSource();

    void attach(ChangeHandler listener);
}
