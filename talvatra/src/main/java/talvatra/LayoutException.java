/*
 * Checked exception that declares no members of its own.
 */
package talvatra;

public final class LayoutException extends Exception {
}
