/*
 * Operations a frame provides to a DocumentWindow through attach; the window uses them to refresh,
 * hide and close its frame and to reach it.
 */
package talvatra;

interface WindowCallbacks {
  void refresh();

  void hide();

  void close();

  Alignment getWindow();


}
