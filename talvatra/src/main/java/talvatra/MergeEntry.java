/*
 * Leaf of the merge result tree for one repository path. It holds every candidate outcome reported
 * for that path and exposes the current one. Through addCandidate the list stays sorted by rank
 * then source, with at most one candidate per source object. The current candidate is the first
 * selected one, and the current accessors return null while none is selected. Adding a candidate
 * or toggling a source's selection recomputes which one is current.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MergeEntry extends TreeNode5 implements NamedLeaf {
  private List candidates = new ArrayList();
  private Candidate current;

  /**
   * Resolves, or creates, the parent directory first. With create false, a missing directory or
   * leaf yields null. A created entry is attached to its directory's leaf list.
   */
  public static MergeEntry findOrCreate(DirectoryNode2 parent, RepositoryPath path, boolean create) {
    Preconditions.checkNotNull(parent);

    DirectoryNode2 directory = DirectoryNode2.findOrCreate(parent, path.getParent(), create);
    MergeEntry entry = directory != null ? (MergeEntry) TreeUtils.findLeaf(directory, path.getName()) : null;
    if (entry == null && create) {
      entry = new MergeEntry(directory, path);
      directory.addEntry(entry);
    }
    return entry;
  }

  private MergeEntry(DirectoryNode2 parent, RepositoryPath path) {
    super(parent, path);
  }

  @Override
  public String toString() {
    return super.toString() + " (current=" + current + ", possible: " + candidates + ")";
  }

  public boolean hasCurrent() {
    return current != null;
  }

  public ConflictFiles2 getCurrentSource() {
    return current != null ? current.getFiles() : null;
  }

  public NodeAction2 getCurrentAction() {
    return current != null ? current.getAction() : null;
  }

  public ConflictStatus getCurrentStatus() {
    return current != null ? current.getStatus() : null;
  }

  public ConflictStatus getPropertyStatus() {
    return current != null ? current.getPropertyStatus() : null;
  }

  public PathRevision3 getCurrentFileInfo() {
    return current != null ? current.getFileInfo() : null;
  }

  public RepositoryLocation getCurrentNode() {
    return current != null ? current.getNode() : null;
  }

  public void addCandidate(Candidate candidate) {
    Preconditions.checkNotNull(candidate);

    for (Iterator it = candidates.iterator(); it.hasNext();) {
      Candidate info = (Candidate)it.next();
      // Sources are compared by identity, so an equal but distinct source object stays a separate
      // candidate.
      if (info.getSource() == candidate.getSource()) {
        it.remove();
        // When the current candidate is replaced, current is pointed at the new one before
        // updateCurrent recomputes it from the sorted list.
        if (current == info) {
          current = candidate;
        }
      }
    }

    candidates.add(candidate);
    // Sorting after every add keeps the order that updateCurrent relies on when it picks the first
    // selected candidate.
    Collections.sort(candidates, new CandidateComparator(this));
    updateCurrent();
  }

  /**
   * The flag is set on every candidate with this exact source object. If nothing is selected
   * afterwards, current becomes null and all current accessors return null.
   */
  public void setCandidateSelected(NamedItem2 source, boolean selected) {
    for (Iterator it = candidates.iterator(); it.hasNext();) {
      Candidate info = (Candidate)it.next();
      if (info.getSource() == source) {
        info.setSelected(selected);
      }
    }

    updateCurrent();
  }

  // The first selected candidate in sorted order becomes the current one.
  private void updateCurrent() {
    current = null;

    for (Iterator it = candidates.iterator(); it.hasNext();) {
      Candidate candidate = (Candidate)it.next();
      if (candidate.isSelected()) {
        current = candidate;
        return;
      }
    }
  }

}
