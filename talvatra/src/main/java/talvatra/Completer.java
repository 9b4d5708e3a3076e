/*
 * Turns typed text into a list of completion strings that HintPopup shows.
 */
package talvatra;

import java.util.List;

public interface Completer {
  List complete(String s);
}
