/*
 * When performed, reloads its legend's editors from a newly constructed RevisionGraphColors via
 * setLegend.
 */
package talvatra;

class ResetLegendAction extends Action2 {
  final RevisionGraphLegend legend;

  ResetLegendAction(RevisionGraphLegend legend) {
    this.legend = legend;
  }

  @Override
  public void performAction() {
    legend.setLegend(new RevisionGraphColors());
  }
}
