/*
 * Background task that rebuilds, for each selected revision of one file, the full set of versioned
 * properties as of that revision. It asks the repository for the file's revisions over a range
 * spanning the selection. It folds each revision's property delta into a running map and writes
 * that map into the property model for the selected revisions. The model is cleared at the start
 * and refreshed at the end, whether or not the fetch succeeds.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNFileRevision;
import org.tmatesoft.svn.core.io.SVNRepository;

final class FileRevisionPropertiesTask extends AbstractProjectTask {

  private final FixedRevisionLocation revisionRange;
  private final PropertyTableModel propertySink;
  /**
   * Private sorted copy of the caller's list; its first and last entries give the default start
   * and end revisions.
   */
  private final List entries;

  public FileRevisionPropertiesTask(ClientProvider clientProvider, ValueSource source, FixedRevisionLocation revisionRange, List list, PropertyTableModel propertySink) {
    super(clientProvider, source);
    this.revisionRange = revisionRange;
    this.propertySink = propertySink;
    entries = new ArrayList(list);
    Collections.sort(entries, new RevisionEntryComparator());
  }


  @lombok.SneakyThrows
  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {
    // Cleared first so rows from an earlier run are not kept if this one fails.
    propertySink.clear();
    try {
      RepositoryLocation location = revisionRange.getLocation();
      SVNRepository repository = clientFactory.createRepository(location, true);
      RepositoryLocation root = RepositoryLocation.of(repository.getRepositoryRoot(true));

      // Example: range revision -1 and sorted entries at revisions 5 and 12 give start 5 and end
      // 12; a fixed range revision of 20 gives end 20 instead.
      long end = resolveEndRevision(entries, revisionRange);

      long start = entries.size() > 0 ? ((LogRevision) entries.get(0)).getEntry().getRevision() : end;
      log.info("Getting file revisions for " + location + " from " + start + " to " + end);
      List fileRevisions = new ArrayList();

      // An empty path asks for the file at the repository location itself.
      repository.getFileRevisions("", fileRevisions, start, end);

      // property values accumulated from the deltas of all revisions so far
      Map changedProperties = new HashMap();

      for (SVNFileRevision revision : (List<SVNFileRevision>) fileRevisions) {
        RepositoryLocation path = root.resolve(RepositoryPath.of(revision.getPath()));
        long revisionNumber = revision.getRevision();
        LogRevision logRevision = findEntry(revisionNumber);

        // Revisions outside the selection are not shown, but their deltas are still merged into
        // changedProperties.
        if (logRevision == null) {
          log.debug("Ignoring " + path + " " + revisionNumber);
        }

        // For a selected revision, the server-reported path must equal the entry's from-path,
        // otherwise checkArgument aborts the task.
        Checks.checkArgument(logRevision == null || logRevision.getFromPath().equals(path));
        SVNProperties propertiesDelta = revision.getPropertiesDelta();

        for (String propertyName : propertiesDelta.nameSet()) {
          SVNPropertyValue value = propertiesDelta.getSVNPropertyValue(propertyName);
          // A null value in a delta means the property was deleted, so it leaves the running map.
          if (value == null) {
            changedProperties.remove(propertyName);
            continue;
          }
          changedProperties.put(propertyName, value);
        }

        // The map is written after each revision, so each selected revision gets the properties
        // accumulated up to it.
        storeProperties(changedProperties, logRevision, propertySink);
      }

    } finally {
      // Runs even on failure, so the model shows whatever was stored before the error.
      propertySink.refresh(getErrorHandler());
    }
  }

  private LogRevision findEntry(long revision) {
    return (LogRevision) ListSearch.find(entries, new RevisionMatcher(this, revision));
  }

  private static long resolveEndRevision(List list, FixedRevisionLocation revisionRange) {
    long revision;
    if (revisionRange.getRevision() != -1L) {
      revision = revisionRange.getRevision();
    } else {
      if (list.size() <= 0) {
        // Without a fixed revision or any selected entry there is no end revision, so the task
        // fails.
        throw new ClientException("No revisions selected for which properties should be fetched.");
      }

      revision = ((LogRevision) list.get(list.size() - 1)).getEntry().getRevision();
    }
    return revision;
  }

  private static void storeProperties(Map changedProperties, LogRevision logRevision, PropertyTableModel model) {
    // Nothing is stored for a revision outside the selection, or until at least one property has
    // been seen.
    if (changedProperties.isEmpty() || logRevision == null) {
      return;
    }

    PropertyStore properties = logRevision.getProperties();

    for (String name : (Set<String>)changedProperties.keySet()) {
      model.putProperty(properties, name, (SVNPropertyValue) changedProperties.get(name));
    }
  }
}
