/*
 * Persistent spell-check configuration: a set of dictionaries, an optional active dictionary, a
 * personal word file, and a flag choosing between best-matching and all dictionaries. It also
 * caches a lazily built SpellChecker. Exactly one of three modes holds: an active dictionary, best
 * match when none is active and the flag is set, or all dictionaries otherwise. writeTo and
 * readFrom save and restore the fields, and readFrom drops invalid entries. The dictionary and
 * mode accessors are synchronized on the instance; the personal-file accessors, isDefault, writeTo
 * and readFrom are not.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SpellCheckSettings implements Persistable {

  /**
   * Maps the two persisted types to the names used in saved state, then lets
   * StateHelper.registerTypes add its own types for target.
   */
  public static TypeRegistry createRegistry(VariableResolver target) {
    Preconditions.checkNotNull(target);
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("SpellCheckSettings", SpellCheckSettings.class, new SpellCheckSettingsFactory());
    registry.registerWithClass("SpellCheckDictionarySet", DictionaryEntry.class, new SpellCheckDictionaryFactory());
    StateHelper.registerTypes(target, registry);
    return registry;
  }

  private final Set words = new HashSet();
  private DictionaryEntry activeDictionary;
  private File personalFile;
  private boolean useOnlyBestOfficial;
  /**
   * Records that a non-empty dictionary set was later emptied, which keeps isDefault false and is
   * saved with the other fields.
   */
  private boolean deleted;
  private transient SpellChecker checker;

  public synchronized Set getWords() {
    return Collections.unmodifiableSet(words);
  }

  public synchronized void setWords(Set newWords) {
    // Example: going from two dictionaries to none sets deleted. Going from none to none, or from
    // two to one, leaves it unchanged. Once set, only readFrom can clear it.
    if (words.size() > 0 && newWords.isEmpty()) {
      deleted = true;
    }
    words.clear();
    words.addAll(newWords);
    ensureActiveDictionary();
    // Drops the cached checker so it is rebuilt from the new dictionaries.
    checker = null;
  }

  public synchronized SpellChecker getChecker() {
    // Built lazily, and only when at least one dictionary exists; otherwise callers get null. Once
    // built, it is reused until readFrom or setWords drops it.
    if (checker == null && words.size() > 0) {
      checker = new SpellChecker(this);
    }
    return checker;
  }

  public synchronized DictionaryEntry getActiveDictionary() {
    return activeDictionary;
  }

  public synchronized void setActiveDictionary(DictionaryEntry dictionary) {
    Preconditions.checkNotNull(dictionary);
    // Only a dictionary already in the set can be made active.
    Preconditions.checkArgument(words.contains(dictionary));
    activeDictionary = dictionary;
  }

  public synchronized boolean isOnlyBestOfficial() {
    // An active dictionary overrides the flag, so exactly one of three conditions is true: a
    // non-null active dictionary, isOnlyBestOfficial, or isNoneSelected.
    return activeDictionary == null && useOnlyBestOfficial;
  }

  public synchronized boolean isNoneSelected() {
    return activeDictionary == null && !useOnlyBestOfficial;
  }

  public File getPersonalFile() {
    return personalFile;
  }

  public void setPersonalFile(File personalFile) {
    this.personalFile = personalFile;
  }

  public synchronized void useOnlyBestOfficial() {
    activeDictionary = null;
    useOnlyBestOfficial = true;
  }

  public synchronized void useAllDictionaries() {
    activeDictionary = null;
    useOnlyBestOfficial = false;
  }

  public boolean isDefault() {
    // True only when there are no dictionaries, none have been removed, and no personal file is
    // set.
    return words.isEmpty() && !deleted && personalFile == null;
  }

  /**
   * A null active dictionary is left null, so best-matching or all mode is kept.
   */
  private void ensureActiveDictionary() {
    if (activeDictionary == null) {
      return;
    }
    if (!words.contains(activeDictionary)) {
      // If the active dictionary is no longer in the set, the first one the HashSet iterates
      // becomes active. With no dictionaries left, the mode falls back to the flag.
      activeDictionary = words.size() > 0 ? (DictionaryEntry) words.iterator().next() : null;
    }
  }

  /**
   * Every field except the cached checker is saved, in the same keys readFrom reads.
   */
  public void writeTo(StateWriter writer) {
    writer.writeCollection("dictionaries", words);
    writer.writeObject("activeDictionary", activeDictionary);
    StateHelper.writeFile(writer, "personalFile", personalFile);
    writer.writeBoolean("useOnlyBestOfficial", useOnlyBestOfficial);
    writer.writeBoolean("deleted", deleted);
  }

  /** {@inheritDoc} */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    // readCollection is given the existing final set to fill in place.
    reader.readCollection("dictionaries", words);
    activeDictionary = (DictionaryEntry) reader.readObject("activeDictionary", activeDictionary);
    personalFile = StateHelper.readFile(reader, "personalFile", (File) null);
    useOnlyBestOfficial = reader.readBoolean("useOnlyBestOfficial", useOnlyBestOfficial);
    deleted = reader.readBoolean("deleted", deleted);
    // The cached checker holds a sorted copy of the old dictionaries, so it is dropped here.
    checker = null;
    // Invalid entries are removed through the iterator. An active dictionary among them is cleared
    // first, so ensureActiveDictionary keeps best-matching or all mode instead of choosing another
    // dictionary.
    for (Iterator iterator = words.iterator(); iterator.hasNext(); ) {
      DictionaryEntry entry = (DictionaryEntry) iterator.next();
      if (!entry.isValid()) {
        iterator.remove();
        if (activeDictionary == entry) {
          activeDictionary = null;
        }
      }
    }
    ensureActiveDictionary();
  }

}
