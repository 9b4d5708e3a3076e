/*
 * An empty package-private class with no members.
 */
package talvatra;

class CheckOutSupport {
}
