/*
 * Checks text against a sorted copy of the settings' dictionaries plus an optional user
 * dictionary, once DictionaryLoader has filled loadedDictionaries. Before that, the suggestion
 * methods return empty lists, hasDictionary is false, addWord does nothing, and loadAsync starts
 * the loader. getSuggestions chooses a strategy from the settings mode: the active dictionary
 * alone, the one dictionary with the fewest misspellings, or only words that no loaded dictionary
 * accepts. The spell library's word finder splits the text into words, skipping all-digit words
 * and splitting hyphenated words into parts. Results are WordRange offsets into the text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dts.spell.dictionary.openoffice.OpenOfficeSpellDictionary;
import org.dts.spell.finder.CharSequenceWordFinder;
import org.dts.spell.finder.Word;
import org.dts.spell.dictionary.SpellDictionaryException;

public final class SpellChecker implements SpellChecker2 {

  static final Logger2 LOG = LoggerFactory2.getLogger("sc.spellcheck");
  final List dictionaries;
  final SpellCheckSettings settings;
  /**
   * Null until DictionaryLoader assigns it. After a failed load, it holds an empty loader instead.
   */
  SpellDictionaryLoader loadedDictionaries;

  public SpellChecker(SpellCheckSettings settings) {
    this.settings = Preconditions.checkNotNull(settings);
    // A snapshot taken at construction. SpellCheckSettings drops this checker when its
    // dictionaries change, so the copy is not refreshed.
    dictionaries = new ArrayList(settings.getWords());
    Collections.sort(dictionaries, NamedItem2.COMPARATOR);
  }

  /** {@inheritDoc} */
  public SpellChecker getDictionary() {
    return this;
  }

  /** {@inheritDoc} */
  public List getSuggestions(String text) {
    if (loadedDictionaries == null) {
      return Collections.emptyList();
    }
    final DictionaryEntry activeDictionary = settings.getActiveDictionary();
    if (activeDictionary != null) {
      return findMisspellingsIn(text, activeDictionary);
    } else if (settings.isOnlyBestOfficial()) {
      return findBestMisspellings(text);
    } else {
      // With no active dictionary and the flag clear, the settings must be in all-dictionaries
      // mode.
      Preconditions.checkArgument(settings.isNoneSelected());
      return findMisspellingsInAll(text);
    }
  }

  public List getDictionaries() {
    return Collections.unmodifiableList(dictionaries);
  }

  /** {@inheritDoc} */
  public SpellCheckSettings getSettings() {
    return settings;
  }

  /** {@inheritDoc} */
  public List getSpellingSuggestions(String text) {
    if (loadedDictionaries == null) {
      return Collections.emptyList();
    }
    final DictionaryEntry activeDictionary = settings.getActiveDictionary();
    // Suggestions come only from the active dictionary, followed by the user dictionary's. In
    // best-matching or all mode, the list is always empty.
    if (activeDictionary == null) {
      return Collections.emptyList();
    } else {
      final List list = new ArrayList();
      OpenOfficeSpellDictionary dictionary = loadedDictionaries.getDictionary(activeDictionary);
      if (dictionary == null) {
        return Collections.emptyList();
      }
      list.addAll(dictionary.getSuggestions(text));
      final OpenOfficeSpellDictionary userDictionary = loadedDictionaries.getUserDictionary();
      if (userDictionary != null) {
        list.addAll(userDictionary.getSuggestions(text));
      }
      return list;
    }
  }

  /** {@inheritDoc} */
  public boolean hasDictionary() {
    // True only when dictionaries are loaded, an active dictionary is chosen, and a user
    // dictionary exists. These are the same conditions addWord needs to do anything.
    return (loadedDictionaries != null && settings.getActiveDictionary() != null && loadedDictionaries.getUserDictionary() != null);
  }

  /** {@inheritDoc} */
  public void addWord(String text) throws SpellDictionaryException {
    if (loadedDictionaries == null) {
      return;
    }
    // A word is added to the user dictionary only when an active dictionary is set. Otherwise the
    // call is silently ignored.
    if (settings.getActiveDictionary() != null) {
      final OpenOfficeSpellDictionary dictionary = loadedDictionaries.getUserDictionary();
      if (dictionary == null) {
        return;
      }
      dictionary.addWord(text);
    }
  }

  /**
   * This shares its lock with DictionaryLoader. A loader started before an earlier one finishes
   * sees loadedDictionaries set and returns without loading again.
   */
  public synchronized void loadAsync(ValueSource parent, Runnable onLoaded) {
    if (loadedDictionaries == null) {
      new DictionaryLoader(this, parent, onLoaded).start();
    }
  }

  private List findMisspellingsIn(String text, DictionaryEntry activeDictionary) {
    final List result = new ArrayList();
    for (Iterator iterator = findWords(text).iterator(); iterator.hasNext(); ) {
      Word word = (Word) iterator.next();
      final OpenOfficeSpellDictionary dictionary = loadedDictionaries.getDictionary(activeDictionary);
      // A word is reported when the active dictionary rejects it and the user dictionary does not
      // accept it. If the active dictionary is not in the loader, nothing is reported.
      if (dictionary != null && !dictionary.isCorrect(word.getText())) {
        final OpenOfficeSpellDictionary userDictionary = loadedDictionaries.getUserDictionary();
        if (userDictionary != null && userDictionary.isCorrect(word.getText())) {
          continue;
        }
        result.add(new WordRange(word.getStart(), word.getEnd()));
      }
    }
    return result;
  }

  private List findMisspellingsInAll(String text) {
    final List result = new ArrayList();
    words:
    for (Iterator iterator = findWords(text).iterator(); iterator.hasNext();) {
      Word word = (Word) iterator.next();
      for (Iterator dictionaryIterator = dictionaries.iterator(); dictionaryIterator.hasNext(); ) {
        DictionaryEntry dictionary = (DictionaryEntry) dictionaryIterator.next();
        final OpenOfficeSpellDictionary entry = loadedDictionaries.getDictionary(dictionary);
        // A word is skipped as soon as one dictionary accepts it, or as soon as one dictionary is
        // missing from the loader. Example: with English and German loaded, 'Haus' is accepted by
        // German and not reported.
        if (entry == null || entry.isCorrect(word.getText())) {
          continue words;
        }
      }
      // A word rejected by every dictionary is still not reported if the user dictionary accepts
      // it.
      final OpenOfficeSpellDictionary dictionary = loadedDictionaries.getUserDictionary();
      if (dictionary != null && dictionary.isCorrect(word.getText())) {
        continue;
      }
      result.add(new WordRange(word.getStart(), word.getEnd()));
    }
    return result;
  }

  private List findBestMisspellings(String text) {
    // Maps each loaded dictionary to its own list of misspellings, and user-dictionary words are
    // left out of every list.
    final Map wordsByDictionary = new HashMap();
    final OpenOfficeSpellDictionary userDictionary = loadedDictionaries.getUserDictionary();
    for (Iterator iterator = dictionaries.iterator(); iterator.hasNext(); ) {
      DictionaryEntry dictionary = (DictionaryEntry) iterator.next();
      final OpenOfficeSpellDictionary officeDictionary = loadedDictionaries.getDictionary(dictionary);
      if (officeDictionary == null) {
        continue;
      }
      final List misspellings = new ArrayList();
      wordsByDictionary.put(officeDictionary, misspellings);
      for (Iterator wordIterator = findWords(text).iterator(); wordIterator.hasNext(); ) {
        Word word = (Word) wordIterator.next();
        if (officeDictionary.isCorrect(word.getText())) {
          continue;
        }
        if (userDictionary != null && userDictionary.isCorrect(word.getText())) {
          continue;
        }
        misspellings.add(new WordRange(word.getStart(), word.getEnd()));
      }
    }
    List best = null;
    for (Iterator iterator = wordsByDictionary.keySet().iterator(); iterator.hasNext();) {
      OpenOfficeSpellDictionary officeDictionary = (OpenOfficeSpellDictionary) iterator.next();
      final List misspellings = (List) wordsByDictionary.get(officeDictionary);
      // Keeps the shortest list. On a tie, the list seen first in HashMap order wins, not the
      // first in the sorted dictionary order. Example: counts of 3 and 1 select the list with 1.
      if (best == null || best.size() > misspellings.size()) {
        best = misspellings;
      }
    }
    // With no loaded dictionary, the result is empty.
    return best != null ? best : Collections.emptyList();
  }

  private static List findWords(String text) {
    final List list = new ArrayList();
    final CharSequenceWordFinder finder = new CharSequenceWordFinder(text);
    while (finder.hasNext()) {
      final Word word = finder.next();
      final String originalText = word.getText();
      // Words made only of digits are never checked.
      if (isNumber(originalText)) {
        continue;
      }
      // i tracks the offset inside the word and advances over every part, including dashes and
      // empty parts, which "-".contains matches and skips. When dashes come back as parts,
      // 'well-known' at 10 gives 'well' at 10 and 'known' at 15.
      final List parts = Strings.tokenize(originalText, "-", true);
      int i = 0;
      // Only the first part keeps the word's start-of-sentence flag.
      boolean startOfSentence = word.isStartOfSentence();
      for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
        String part = (String) iterator.next();
        if (!"-".contains(part)) {
          list.add(new Word(part, word.getStart() + i, startOfSentence));
        }
        i += part.length();
        startOfSentence = false;
      }
    }
    return list;
  }

  /**
   * Returns true for an empty string, because no character fails the digit test. Character.isDigit
   * also accepts non-ASCII digits.
   */
  private static boolean isNumber(String text) {
    for (int i = 0; i < text.length(); i++) {
      if (!Character.isDigit(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

}
