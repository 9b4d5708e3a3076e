/*
 * On reset, reloads the panel's color fields from a newly constructed ColorSettings3.
 */
package talvatra;

class ResetAction extends Action2 {

  final ColorSettingsPanel panel;

  ResetAction(ColorSettingsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void reset() {
    this.panel.loadSettings(new ColorSettings3());
  }
}
