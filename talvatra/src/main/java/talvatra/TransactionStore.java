/*
 * Keeps, for each repository location, the revision ranges known to have been seen, and persists
 * them as XML in a temporary transactions file. Each incoming root is first resolved through a log
 * fetch to one of the URLs in its log cache, preferring a URL that already has ranges, and that
 * mapping is cached in memory. markKnown and unmarkKnown edit the resolved range set and notify
 * listeners only when the set changed. save drops ranges for locations without a matching profile
 * before writing.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class TransactionStore implements Persistable {
  private static final File TRANSACTIONS_FILE = TempFiles.resolve("transactions.xml");
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.transactions");

  private final AuthProvider repository;
  private final Map resolvedRoots;
  private final ListenerList listeners;
  private LocationRangeStore knownRevisions;

  /**
   * Reads the stored file when it is valid. Parse and I/O errors go to the file error handler with
   * the ignored-error set, and any failure or missing file yields a fresh empty store.
   */
  public static TransactionStore load(AuthProvider repository, Set ignoredErrors) {
    if (FileUtil.isValidFile(TRANSACTIONS_FILE, true)) {
      try {
        return (TransactionStore) XmlPersistence.read(XmlPersistence.openInput(TRANSACTIONS_FILE), createBinding(
            repository), XmlOptions.create());
      } catch (KeywordFormatException e) {
        ErrorHandler.handleFileError(e, TRANSACTIONS_FILE, LOG, ignoredErrors);
      } catch (XmlElementException e) {
        ErrorHandler.handleFileError(e, TRANSACTIONS_FILE, LOG, ignoredErrors);
      } catch (IOException e) {
        ErrorHandler.handleFileError(e, TRANSACTIONS_FILE, LOG, ignoredErrors);
      }
    }

    return new TransactionStore(repository);
  }

  TransactionStore(AuthProvider repository) {
    this.repository = repository;
    resolvedRoots = new HashMap();
    listeners = new ListenerList();
  }

  /**
   * Roots that can't be resolved are ignored. Listeners fire under the same lock that guards
   * adding and removing them.
   */
  public void markKnown(RepositoryLocation root, long from, long to) {
    RangeSet ranges = getKnownRevisions(root);
    if (ranges == null) {
      return;
    }

    if (ranges.add(from, to)) {
      synchronized (listeners) {
        listeners.fire(this);
      }
    }
  }

  public void unmarkKnown(RepositoryLocation root, long from, long to) {
    RangeSet ranges = getKnownRevisions(root);
    if (ranges == null) {
      return;
    }

    if (ranges.remove(from, to)) {
      synchronized (listeners) {
        listeners.fire(this);
      }
    }
  }

  public boolean isKnown(RepositoryLocation root, long revision) {
    RangeSet ranges = getKnownRevisions(root);
    if (ranges == null) {
      return false;
    }

    // The single revision is tested as the one-element range [revision, revision]. Even this query
    // fetches the log of a new root and stores an empty range set for it.
    return ranges.contains(revision, revision);
  }

  public void addListener(ValueListener listener) {
    synchronized (listeners) {
      listeners.addListener(listener);
    }
  }

  public void removeListener(ValueListener listener) {
    synchronized (listeners) {
      listeners.removeListener(listener);
    }
  }

  public void save(RepositoryProfiles profiles) throws IOException {
    if (knownRevisions != null) {
      // Walks a copy because removeRanges changes the location set during the loop.
      for (Iterator iterator = new HashSet(knownRevisions.getLocations()).iterator(); iterator.hasNext();) {
        RepositoryLocation url = (RepositoryLocation) iterator.next();
        if (profiles.findProfileByUrl(url) == null) {
          knownRevisions.removeRanges(url);
        }
      }
    }

    try {
      // Written as UTF-8 under the root element Transactions, matching the binding that load reads
      // with.
      XmlPersistence.write(XmlPersistence.createDocument(this, "Transactions", createBinding(repository)), TRANSACTIONS_FILE, "UTF-8");
    } catch (KeywordFormatException e) {
      Preconditions.fail(e);
    }
  }

  /**
   * Lazily creates the store, resolves the root with the cache checked first, and registers an
   * empty range set for a location seen for the first time. Returns null only when resolution
   * fails.
   */
  private RangeSet getKnownRevisions(RepositoryLocation root) {
    if (knownRevisions == null) {
      knownRevisions = new LocationRangeStore();
    }

    RepositoryLocation resolvedUrl = (RepositoryLocation) resolvedRoots.get(root);
    if (resolvedUrl == null) {
      resolvedUrl = resolveRoot(root);
      if (resolvedUrl == null) {
        return null;
      }
    }

    RangeSet ranges = knownRevisions.getRanges(resolvedUrl);
    if (ranges == null) {
      ranges = new RangeSet();
      knownRevisions.putRanges(resolvedUrl, ranges);
    }

    return ranges;
  }

  /**
   * SVN and I/O failures during the log fetch are rethrown unchecked, so markKnown, unmarkKnown
   * and isKnown can throw on such errors.
   */
  private RepositoryLocation resolveRoot(RepositoryLocation root) {
    if (knownRevisions == null) {
      knownRevisions = new LocationRangeStore();
    }

    try {
      final CacheResult log = repository.fetchLog(root, null, null, null, false, false, false);

      LogCache cache = log.getCache();
      if (cache == null) {
        return null;
      }

      for (Iterator iterator = cache.getUrls().iterator(); iterator.hasNext();) {
        RepositoryLocation url = RepositoryLocation.of((SVNURL) iterator.next());

        if (knownRevisions.getRanges(url) != null) {
          // Found, return right away
          resolvedRoots.put(root, url);
          return url;
        }
      }

      // When no URL has ranges yet, the first URL in the cache is chosen and remembered.
      RepositoryLocation first = RepositoryLocation.of((SVNURL) cache.getUrls().get(0));
      resolvedRoots.put(root, first);
      return first;
    } catch (SVNException e) {
      throw new UnexpectedStateException(e);
    } catch (IOException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * Maps each XML element name to its class and factory. load and save share this binding, so
   * renaming an element stops older files from being read.
   */
  private static TypeCodec createBinding(AuthProvider repository) {
    DefaultTypeRegistry xmlTypes = new DefaultTypeRegistry();
    xmlTypes.registerWithClass("Transactions", TransactionStore.class, new TransactionStoreFactory(repository));
    xmlTypes.registerWithClass("TransactionKnownRevisionsSet", LocationRangeStore.class, new KnownRevisionsSetFactory());
    xmlTypes.registerWithClass("TransactionKnownRevisions", RangeSet.class, new KnownRevisionsFactory());
    xmlTypes.registerWithClass("TransactionKnownRevisionEntry", LongRange.class, new KnownRevisionEntryFactory());
    return xmlTypes;
  }

  public void writeTo(StateWriter writer) {
    writer.writeObject("knownRevisions", knownRevisions);
  }

  public void readFrom(StateReader reader) {
    knownRevisions = (LocationRangeStore) reader.readObject("knownRevisions", knownRevisions);
  }
}
