/*
 * Accepts every entry, so nothing is filtered out of the revision graph.
 */
package talvatra;

final class AcceptAllRevisionFilter implements NodeFilter2 {
  public boolean accepts(final LocationEntry entry) {
    return true;
  }
}
