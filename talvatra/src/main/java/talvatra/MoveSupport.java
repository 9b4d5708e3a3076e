/*
 * UniqueList subtype with no members of its own.
 */
package talvatra;

final class MoveSupport extends UniqueList {}
