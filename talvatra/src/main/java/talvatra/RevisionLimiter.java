/*
 * Collects log revisions for one refresh target until its limits are reached. The limits are a
 * cutoff time taken from the range start in days and a cap on accepted revisions taken from the
 * range end. add keeps only the changed paths the target covers and reports whether more revisions
 * are wanted; ChangeListCollector ends the log run once every limiter answers false.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class RevisionLimiter {
  private final RevisionRange limits;
  private final RefreshTarget config;
  private final long cutoffTime;
  private final List accepted;

  public RevisionLimiter(RefreshTarget config, long now) {
    this.config = config;
    // the range start is a number of days, converted to milliseconds
    this.cutoffTime = now - config.getRange().getStartRevision() * 86400L * 1000L;
    accepted = new ArrayList();
    limits = config.getRange();
  }

  public RefreshTarget getConfig() {
    return config;
  }

  public List getAccepted() {
    return Collections.unmodifiableList(accepted);
  }

  public boolean add(LogRevision2 revision) {
    if (exceedsLimits(revision, cutoffTime, limits, accepted)) {
      return false;
    }

    // A dated revision with an author and changes is rebuilt with only its covered paths, and its
    // copy-path slot holds the common ancestor of all changed paths. It is dropped when no path is
    // covered. Other revisions are kept as they are.
    if (revision.getDate() != null && revision.getAuthor() != null && !revision.getChanges().isEmpty()) {
      List changes = new ArrayList();
      RepositoryLocation commonAncestor = null;

      for (Iterator iter = revision.getChanges().iterator(); iter.hasNext();) {
        ChangedPath change = (ChangedPath) iter.next();
        RepositoryLocation changedPath = change.getPath();

        if (commonAncestor == null) {
          commonAncestor = changedPath;
        } else {
          commonAncestor = RepositoryLocation.commonAncestor(changedPath, commonAncestor);
        }

        if (config.getTarget().covers(changedPath)) {
          changes.add(change);
        }
      }

      if (!changes.isEmpty()) {
        accepted.add(new LogRevision2(revision.getAuthor(), revision.getDate(), revision.getMessage(),
            revision.getRevision(), revision.getRepositoryPath(), commonAncestor, changes));
      }
    } else {
      accepted.add(revision);
    }

    // Checked again after adding, so the caller learns at once that the cap has just been reached.
    return !exceedsLimits(revision, cutoffTime, limits, accepted);
  }

  /**
   * Inclusive ranges stop on either an old date or a full count. Otherwise an old date stops only
   * once the count is also full, and undated revisions never stop an exclusive range.
   */
  private static boolean exceedsLimits(LogRevision2 revision, long cutoffTime, RevisionRange limits, List accepted) {
    Date date = revision.getDate();

    if (date == null) {
      if (limits.isInclusive()) {
        return accepted.size() >= limits.getEndRevision();
      } else {
        return false;
      }
    }

    long time = date.getTime();
    if (limits.isInclusive()) {
      if (time < cutoffTime || accepted.size() >= limits.getEndRevision()) {
        return true;
      }
    } else {
      if (time < cutoffTime) {
        if (accepted.size() >= limits.getEndRevision()) {
          return true;
        }
      }
    }

    return false;
  }
}
