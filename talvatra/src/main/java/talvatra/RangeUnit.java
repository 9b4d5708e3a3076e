/*
 * Pairs a display label with its length in days, for the relative-time unit choice.
 */
package talvatra;

final class RangeUnit
    implements NamedItem2 {

  private final String label;
  private final int multiplier;

  RangeUnit(String label, int multiplier) {
    this.label = label;
    this.multiplier = multiplier;
  }

  public String getName() {
    return label;
  }

  final int getMultiplier() {
    return multiplier;
  }

}
