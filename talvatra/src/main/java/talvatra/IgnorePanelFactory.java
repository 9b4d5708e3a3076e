/*
 * Builds an IgnoreModePanel on the event dispatch thread and presets it with the common extension
 * pattern of the given paths. A null pattern selects explicit mode.
 */
package talvatra;

import java.util.List;

class IgnorePanelFactory implements EdtCallable {
  final List paths;
  final IgnoreCommand command;

  IgnorePanelFactory(IgnoreCommand command, List paths) {
    this.command = command;
    this.paths = paths;
  }


  public IgnoreModePanel call() {
    IgnoreModePanel panel = new IgnoreModePanel();
    panel.setPattern(IgnoreAction.buildCommonPattern(paths));
    return panel;
  }
}
