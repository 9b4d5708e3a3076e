/*
 * Lets a caller reach the ChangeHandler that it holds.
 */
package talvatra;

public interface WorkingCopyHolder {
    ChangeHandler getWorkingCopy();
}
