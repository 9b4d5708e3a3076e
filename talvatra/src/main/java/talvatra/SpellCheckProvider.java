/*
 * Source of the current spell checker. The shown callers skip spell checking when it returns null.
 */
package talvatra;

public interface SpellCheckProvider {

  SpellChecker2 getChecker();
}
