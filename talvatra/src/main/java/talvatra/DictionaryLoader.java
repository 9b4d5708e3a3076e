/*
 * A background thread that loads a SpellChecker's dictionaries into its loadedDictionaries field
 * once, then runs a callback on the event dispatch thread. If loading fails, the error is logged
 * and shown, and an empty loader is stored so later loadAsync calls do not retry. The callback
 * does not run in that case.
 */
package talvatra;

import java.io.IOException;
import java.util.Collections;

class DictionaryLoader extends NamedThread {

  final ValueSource parent;
  final Runnable onLoaded;
  final SpellChecker checker;

  DictionaryLoader(SpellChecker checker, ValueSource parent, Runnable onLoaded) {
    this.checker = checker;
    this.parent = parent;
    this.onLoaded = onLoaded;
  }

  @Override
  protected void work() {
    try {
      // This lock is the same monitor that SpellChecker.loadAsync uses. A second loader that finds
      // dictionaries already set returns without running its callback.
      synchronized (checker) {
        if (checker.loadedDictionaries != null) {
          return;
        }
        checker.loadedDictionaries = new SpellDictionaryLoader(checker.dictionaries, checker.settings.getPersonalFile());
      }
    } catch (IOException e) {
      SpellChecker.LOG.error(e.getMessage(), e);
      Dialogs.showError("Spell Check", e.getMessage(), null, parent);
      checker.loadedDictionaries = new SpellDictionaryLoader();
      return;
    } catch (NumberFormatException e) {
      SpellChecker.LOG.error(e.getMessage(), e);
      Dialogs.showError("Spell Check", "The file you are trying to access seems to be no valid dictionary file.", null, parent);
      checker.loadedDictionaries = new SpellDictionaryLoader();
      return;

    }
    EdtChecks.runOnEdt(onLoaded);
  }

}
