/*
 * An empty package-private class with no fields or methods.
 */
package talvatra;

class Marker2 {
}
