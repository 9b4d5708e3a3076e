/*
 * Callback that colorizers use to ask the view to redraw after their colors change.
 */
package talvatra;

public interface Refresher {

  void refresh();
}
