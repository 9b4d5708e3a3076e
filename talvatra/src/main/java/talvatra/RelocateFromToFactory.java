/*
 * Supplies PathPair.empty() for the "RelocateFromTo" registry entry.
 */
package talvatra;

final class RelocateFromToFactory implements ObjectCreator {
   @Override
   public Persistable create() {
      return PathPair.empty();
   }
}
