/*
 * Empty package-private class; it declares no members and carries no behavior.
 */
package talvatra;

class ReservedMarkerB {
}
