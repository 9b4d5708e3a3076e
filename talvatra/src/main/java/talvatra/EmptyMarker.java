/*
 * Declares a package-private class with no fields or methods.
 */
package talvatra;

class EmptyMarker {
}
