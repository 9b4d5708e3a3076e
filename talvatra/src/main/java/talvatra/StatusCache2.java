/*
 * Persists DirectoryIndex records in a JDBM B-tree under the given directory, keyed by each path's
 * case-key string, with a MemoryStateCache that is checked before the tree. Reads go through
 * getStates and browseStates; writes go through storeDirtyStates, which copies every cached index
 * into the tree, and removeStates and browseStates call it first so that the tree matches memory.
 * The database opens lazily. removeStates and storeDirtyStates close it again, committing, while
 * getStates, browseStates and compact leave it open. Every public method that touches it is
 * synchronized on this object.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;
import jdbm.btree.BTree;
import jdbm.helper.StringComparator;
import jdbm.helper.Tuple;
import jdbm.helper.TupleBrowser;
import lombok.SneakyThrows;

public final class StatusCache2 {

  private static final Logger2 LOG = LoggerFactory2.getLogger("statuscache.database");
  private final File directory;
  private final Properties properties;
  /**
   * Saved on every closeDatabase and checked against each index read from disk; its text also
   * heads the error file.
   */
  private final SequenceCounter lock;
  private final MemoryStateCache memoryCache;
  /**
   * recordManager and tree are both null while the database is closed.
   */
  private RecordManager recordManager;
  private BTree tree;

  public static File errorFileOf(final File dir) {
    // Derived from the database base name, e.g. "dir/db.error"; this file is written when the
    // database can't be opened.
    return new File(databaseFileOf(dir).getAbsolutePath() + ".error");
  }

  public StatusCache2(final File dir)
      throws IOException {
    directory = dir;
    properties = new Properties();
    lock = SequenceCounter.open(dir);
    memoryCache = new MemoryStateCache();
    // A JDBM option that is passed to the record manager on every open.
    properties.put("jdbm.cache.size", "10");
  }

  public SequenceCounter getLock() {
    return lock;
  }

  @SneakyThrows
  public synchronized void removeStates(final PathSet paths, final boolean includeDescendants) {
    // Cached states are written first, so the browse below also finds keys that so far lived only
    // in memory.
    storeDirtyStates();
    openDatabase();
    final List keys = new ArrayList();
    AbsolutePath path;
    for (final Iterator iterator = paths.iterator(); iterator.hasNext(); keys.add(path.getCaseKey())) {
      path = (AbsolutePath) iterator.next();
    }

    final Set found = new HashSet();
    for (final Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
      final NormalizedPath key = (NormalizedPath) keyIterator.next();
      LOG.debug("Browsing " + key);
      // The browser starts at the first key not less than key, and keys sharing a prefix are
      // adjacent in string order, so the loop stops at the first key outside the prefix. For
      // example, "/a/" collects "/a/" and "/a/b/" and stops at "/b/".
      final TupleBrowser tuplebrowser = tree.browse(key.getValue());
      final Tuple tuple = new Tuple();
      while (tuplebrowser.getNext(tuple)) {
        final NormalizedPath foundKey = NormalizedPath.of((String) tuple.getKey());
        if (!key.isPrefixOf(foundKey, true)) {
          break;
        }
        found.add(foundKey);
        LOG.debug("  Received " + foundKey);
        // Without descendants only the first match is taken, which is the key itself when that key
        // is stored.
        if (!includeDescendants) {
          break;
        }
      }
    }

    final List sortedKeys = new ArrayList(found);
    // Keys are removed only after every browse has ended, so no browser walks the tree while it
    // changes.
    Collections.sort(sortedKeys);
    NormalizedPath removedKey;
    for (final Iterator sortedKeyIterator = sortedKeys.iterator(); sortedKeyIterator.hasNext(); tree.remove(removedKey.getValue())) {
      removedKey = (NormalizedPath) sortedKeyIterator.next();
      LOG.debug("Removing " + found);
    }

    // Closing commits the removals.
    closeDatabase();
  }

  @SneakyThrows
  public synchronized void storeDirtyStates() {
    final List indexes = new ArrayList(memoryCache.allValues());
    // With nothing cached, the database is not even opened.
    if (indexes.isEmpty()) {
      return;
    }
    Collections.sort(indexes, new DirectoryIndexComparator());
    openDatabase();
    for (final Iterator iterator = indexes.iterator(); iterator.hasNext();) {
      final DirectoryIndex index = (DirectoryIndex) iterator.next();
      final String key = index.getPath().getCaseKeyPath();
      LOG.debug("Storing states for " + key);
      // Replace mode overwrites any record already stored under the same key.
      tree.insert(key, serialize(index), true);
    }

    closeDatabase();
  }

  @SneakyThrows
  public synchronized DirectoryIndex getStates(final AbsolutePath path, final boolean create, final StateNotifier statecontext) {
    // The database stays open after this call.
    openDatabase();
    final NormalizedPath key = path.getCaseKey();
    final DirectoryIndex cached = memoryCache.get(key, statecontext);
    if (cached != null) {
      return cached;
    }
    // A key the cache knows but whose get returned null is treated as invalid and is not reloaded
    // from disk.
    if (!memoryCache.contains(key)) {
      LOG.debug("Loading states for " + path);
      final byte[] data = (byte[]) tree.find(path.getCaseKeyPath());
      if (data != null) {
        return deserialize(key, data, statecontext);
      }
      // When the key is not found on disk, it is forgotten before a fresh index is possibly
      // created.
      memoryCache.remove(key);
    } else {
      LOG.debug("Skipping invalid states for " + path);
    }
    if (!create) {
      return null;
    }
    final DirectoryIndex created;
    // memoryCache is handed to each index, so its use here is also guarded by its own monitor, as
    // in deserialize.
    synchronized (memoryCache) {
      created = DirectoryIndex.createEmpty(path, memoryCache);
      memoryCache.put(created, statecontext);
      // A created index starts as NOT_YET_INDEXED at Revision.ZERO.
      created.updateIndexState(IndexState.NOT_YET_INDEXED, false, Revision.ZERO);
    }
    return created;
  }

  @SneakyThrows
  public synchronized void browseStates(final String prefix, final NodeVisitor visitor, final StateNotifier notifier) {
    // Flushing first makes the tree hold every state, so browsing needs no merge with memory.
    storeDirtyStates();
    openDatabase();
    LOG.debug("Browsing " + prefix);
    final TupleBrowser tuplebrowser = tree.browse(prefix);
    final Tuple tuple = new Tuple();
    String key;
    do {
      if (!tuplebrowser.getNext(tuple)) {
        break;
      }
      key = (String) tuple.getKey();
      LOG.debug("  Received " + key);
      // The browser must not return keys before prefix. Each matching key is deserialized and
      // enqueued, and the loop ends at the first key outside the prefix; flushing the visitor is
      // left to the caller.
      Preconditions.checkArgument(CompareUtils.compareNullSafe(prefix, key) <= 0);
      if (key.startsWith(prefix)) {
        visitor.enqueue(deserialize(NormalizedPath.of(key), (byte[]) tuple.getValue(), notifier));
      } else {
        break;
      }
    } while (true);
  }

  public synchronized StateNotifier newNotifier() {
    return new StateNotifier(this);
  }

  public synchronized void storeIfLarge() {
    // 200 cached indexes is the threshold for writing them out.
    if (memoryCache.size() < 200) {
      return;
    } else {
      storeDirtyStates();
      return;
    }
  }

  public synchronized void compact()
      throws IOException {
    // Commits and closes, deletes every database file, then reopens, which creates an empty tree.
    // All persisted states are discarded, while the memory cache is left as it is.
    closeDatabase();
    deleteDatabaseFiles(databaseFileOf(directory));
    openDatabase();
  }

  private DirectoryIndex deserialize(final NormalizedPath key, final byte[] data, final StateNotifier statecontext) {
    synchronized (memoryCache) {
      // An index that is already cached is returned instead of being replaced by a fresh read, so
      // each key keeps one instance.
      DirectoryIndex index = memoryCache.get(key, statecontext);
      if (index != null) {
        return index;
      }
      index = DirectoryIndex.read(key, new DataInputStream(new ByteArrayInputStream(data)), memoryCache);
      memoryCache.put(index, statecontext);
      // Every index read from disk must carry lock info that the counter reports as stale.
      Preconditions.checkArgument(lock.isStale(index.getLockInfo()));
      return index;
    }
  }

  @SneakyThrows
  private void closeDatabase() {
    // The counter is saved even when no database is open.
    lock.save();
    if (recordManager == null) {
      Preconditions.checkArgument(tree == null);
      return;
    } else {
      recordManager.commit();
      recordManager.close();
      recordManager = null;
      tree = null;
      return;
    }
  }

  @SneakyThrows
  private void openDatabase() {
    if (recordManager != null) {
      return;
    }
    if (!directory.isDirectory()) {
      LOG.info("Creating database directory.");
      if (!directory.mkdirs()) {
        throw new IOException("Could not create directory " + directory);
      }
    }
    final File databaseFile = databaseFileOf(directory);
    final File corruptMarker = new File(databaseFile.getParentFile(), databaseFile.getName() + ".corrupt");
    // A marker left by an earlier failed open requests deleting all database files; the marker
    // goes too, since its name shares the base name.
    if (corruptMarker.isFile()) {
      LOG.error("Found database files corrupt, going to delete them now.");
      deleteDatabaseFiles(databaseFile);
    }
    final File errorFile = errorFileOf(directory);
    // Any error file from an earlier failure is removed before trying again.
    errorFile.delete();
    boolean corruptHeader = false;
    // Up to ten attempts, pausing after each failure; corruptHeader reflects only the last
    // failure.
    for (int i = 0; i < 10; i++) {
      try {
        recordManager = RecordManagerFactory.createRecordManager(databaseFile.getAbsolutePath(), properties);
      } catch (final IOException ex) {
        LOG.error(ex.getMessage(), ex);
        Sleeper.sleep(0.5D);
        corruptHeader = ex.getMessage() != null && ex.getMessage().contains("invalid stream header: 00000000");
        continue;
      }
      break;
    }
    if (recordManager == null) {
      // After ten failures, a corrupt header or the statuscache.repair-corrupt-db system property
      // leaves the marker, so the next open deletes the files. Otherwise the error file records
      // the counter's text and a message. Either way the process then exits.
      if (corruptHeader | Boolean.getBoolean("statuscache.repair-corrupt-db")) {
        corruptMarker.createNewFile();
      } else {
        try {
          final PrintWriter printwriter = new PrintWriter(new FileWriter(errorFile));
          try {
            printwriter.println(lock.toString());
            printwriter.println("The status cache database files have been corrupted.");
            printwriter.println("This indicates a program error. Please contact support@vendor.example.");
          } finally {
            printwriter.close();
          }
        } catch (final IOException ex) {
          LOG.error(ex.getMessage());
        }
      }
      LOG.info("The status cache is shutdown now.");
      System.exit(-1);
    }

    // getNamedObject returns 0 when no tree has been registered, as on first use or after compact.
    final long treeRecid = recordManager.getNamedObject("btree");
    if (treeRecid != 0L) {
      LOG.debug("Loading tree.");
      tree = BTree.load(recordManager, treeRecid);
    } else {
      LOG.info("Creating tree.");
      tree = BTree.createInstance(recordManager, new StringComparator());
      recordManager.setNamedObject("btree", tree.getRecid());
    }
  }

  private static File databaseFileOf(final File dir) {
    // Base name of the JDBM files; deleteDatabaseFiles later matches files by this prefix.
    return new File(dir, "db");
  }

  @SneakyThrows
  private static byte[] serialize(final DirectoryIndex index) {
    final ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
    final DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
    try {
      index.write(dataoutputstream);
    } finally {
      // Closing flushes the stream before the bytes are taken.
      dataoutputstream.close();
    }
    return bytearrayoutputstream.toByteArray();
  }

  private static void deleteDatabaseFiles(final File file)
      throws IOException {
    final List files = FileUtil2.listFiles(file.getParentFile());
    Iterator iterator = files.iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      final File candidate = (File) iterator.next();
      // Matching by prefix also removes "db.corrupt" and "db.error".
      if (!candidate.getName().startsWith(file.getName())) {
        continue;
      }
      int i = 0;
      // Each file gets up to eleven delete attempts, because the counter is checked after every
      // failure and throws once it has reached 10.
      while (!candidate.delete()) {
        if (i++ == 10) {
          throw new IOException("Could not delete file " + candidate);
        }
        LOG.warn("Could not delete " + candidate.getAbsolutePath() + " on " + i + "th attempt.");
        Sleeper.sleep(0.1D);
      }
    } while (true);
  }
}
