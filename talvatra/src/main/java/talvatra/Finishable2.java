/*
 * Declares a single callback, finish, taking nothing and returning nothing.
 */
package talvatra;

public interface Finishable2 {

	void finish();
}
