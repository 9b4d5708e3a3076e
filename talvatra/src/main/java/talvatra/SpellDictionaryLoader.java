package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dts.spell.dictionary.openoffice.OpenOfficeSpellDictionary;

/**
 * The loaded dictionaries of a spell checker: one OpenOffice dictionary per valid entry (its .dic
 * file with the .aff file of the same name beside it), and the user's dictionary, which holds the
 * words of the personal word file and adds new words to it.
 */
public final class SpellDictionaryLoader {
  private final Map dictionaries = new HashMap();
  private final OpenOfficeSpellDictionary userDictionary;

  /**
   * No dictionaries: marks a failed load as done.
   */
  public SpellDictionaryLoader() {
    userDictionary = null;
  }

  /**
   * Loads every dictionary now. Without a personal file there is no user dictionary.
   */
  public SpellDictionaryLoader(List entries, File personalFile) throws IOException {
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final DictionaryEntry entry = (DictionaryEntry)it.next();
      if (entry.isValid()) {
        final File dicFile = entry.getFile();
        final String name = dicFile.getName();
        final int dot = name.lastIndexOf('.');
        final File affFile = new File(dicFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".aff");
        dictionaries.put(entry, new OpenOfficeSpellDictionary(dicFile, affFile, false));
      }
    }
    // An empty affix table and a word list without words (the format wants a positive count): the
    // user dictionary knows only the personal words.
    userDictionary = personalFile != null ? new OpenOfficeSpellDictionary(stream("SET UTF-8\n"), stream("1\n"), personalFile, false) : null;
  }

  /**
   * Null for an entry that was not loaded.
   */
  public OpenOfficeSpellDictionary getDictionary(DictionaryEntry entry) {
    return (OpenOfficeSpellDictionary)dictionaries.get(entry);
  }

  public OpenOfficeSpellDictionary getUserDictionary() {
    return userDictionary;
  }

  private static InputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes());
  }
}
