package talvatra;

/**
 * Receives the file entries (ConflictEntry) of a working-copy tree one at a time, from
 * StatusTreeWalker.
 */
interface EntryCollector {
  void collect(Object entry);
}
