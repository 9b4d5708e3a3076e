/*
 * Three shared state values telling whether a node itself carries a state, only has it from
 * something below it, or neither; of picks one of them from two flags.
 */
package talvatra;

public final class InheritanceState {
  public static final InheritanceState NONE = new InheritanceState("none");
  public static final InheritanceState DIRECT = new InheritanceState("direct");
  public static final InheritanceState INHERITED = new InheritanceState("inherited");
  private final String label;

  /**
   * The direct flag is tested first, so of(true, true) gives DIRECT rather than INHERITED.
   */
  public static InheritanceState of(boolean direct, boolean inherited) {
    if (direct) {
      return DIRECT;
    }
    if (inherited) {
      return INHERITED;
    }
    return NONE;
  }

  private InheritanceState(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return this.label;
  }
}
