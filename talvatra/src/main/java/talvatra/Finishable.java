/*
 * Something that can be told to finish and asked whether it has finished.
 */
package talvatra;

public interface Finishable {
    boolean isFinished();

    void finish();
}
