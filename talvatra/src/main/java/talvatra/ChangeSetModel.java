/*
 * Keeps the ordered list of change sets and the current default, and moves entries between them.
 * Every public method locks the model, so compound steps such as assignEntries or retainEntries
 * run as one unit. assignEntries removes the entries from every other change set before adding
 * them to the target, so afterwards they have one owner.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChangeSetModel {
  /**
   * A null model yields an empty map instead of null.
   */
  public static Map mapOrEmpty(final ChangeSetModel model) {
    return model != null ? model.getEntryOwners() : Collections.emptyMap();
  }

  private final List changeSets = new ArrayList();
  private ChangeSet defaultChangeSet;

  public synchronized List getChangeSets() {
    // Read-only view of the live list, not a copy, so reads through it are not covered by the
    // model's lock.
    return Collections.unmodifiableList(changeSets);
  }

  /**
   * Obtains a map of tracked entries to their containing change set. The map is a snapshot of the state of this model and may thus be used without the need to synchronize with it.
   *
   * @return map where the key is the entry and the value is the owning {@link ChangeSet}
   */
  public synchronized Map getEntryOwners() {
    final Map result = new EquivalenceMap(Equivalence.EQUALITY);
    // An entry held by more than one change set maps to the later one in list order, because that
    // put replaces the earlier one.
    for (Object element : changeSets) {
      final ChangeSet changeSet = (ChangeSet) element;
      for (Object entry : changeSet.getEntries()) {
        result.put(entry, changeSet);
      }
    }
    return result;
  }

  public synchronized ChangeSet getDefaultChangeSet() {
    return defaultChangeSet; 
  }

  public synchronized List listOtherChangeSets(Set entries) {
    ChangeSet current = null;
    // For entries owned only by B in [A, B, C], the result is [A, C]. An unowned entry, mixed
    // owners or an empty set leave current null, and the full list is returned.
    for (Object entry : entries) {
      final ChangeSet owner = findChangeSet(entry);
      if (owner == null) {
        current = null;
        break;
      }

      if (current == null) {
        current = owner;
      } else if (current != owner) {
        current = null;
        break;
      }
    }

    if (current == null) {
      return getChangeSets();
    }

    final List result = new ArrayList(changeSets);
    result.remove(current);
    return Collections.unmodifiableList(result);
  }

  public synchronized ChangeSet createChangeSet(final String message,
                                                final boolean top,
                                                final boolean committable,
                                                final boolean onlyCommittable) {
    Preconditions.checkNotNull(message);

    final ChangeSet result = new ChangeSet();
    result.setMessage(message);
    result.setCommittable(committable);
    result.setOnlyCommittable(onlyCommittable);
    if (top) {
      changeSets.add(0, result);
    } else {
      changeSets.add(result);
    }
    return result;
  }

  public synchronized void assignEntries(final Set entries, 
                                         final ChangeSet target, 
                                         final boolean defaultTarget) {
    for (final Iterator i = changeSets.iterator(); i.hasNext();) {
      final ChangeSet changeSet = (ChangeSet) i.next();
      if (target != null && changeSet == target) {
        continue;
      }
      changeSet.removeEntries(entries);
    }

    // With a null target the entries are simply removed from every change set, and the default is
    // left unchanged.
    if (target != null) {
      target.addEntries(entries);
      if (defaultTarget) {
        defaultChangeSet = target;
      }
    }
  }

  public synchronized boolean removeChangeSet(final ChangeSet changeSet) {
    Preconditions.checkNotNull(changeSet);

    // The default is cleared first so it does not keep pointing at a removed change set.
    if (defaultChangeSet == changeSet) {
      defaultChangeSet = null;
    }

    return changeSets.remove(changeSet);
  }

  public synchronized void moveChangeSet(final ChangeSet changeSet, final int offset) {
    Preconditions.checkNotNull(changeSet);
    Preconditions.checkArgument(Math.abs(offset) == 1);

    // For [A, B, C], moving B by +1 gives index 1 and new index 2, and after removal and
    // reinsertion the list is [A, C, B].
    final int index = changeSets.indexOf(changeSet);
    final int newIndex = index + offset;

    Preconditions.checkArgument(newIndex >= 0 && newIndex < changeSets.size());

    changeSets.remove(index);
    changeSets.add(newIndex, changeSet);
  }

  public synchronized boolean canMoveChangeSet(final ChangeSet changeSet, final int offset) {
    Preconditions.checkNotNull(changeSet);
    Preconditions.checkArgument(Math.abs(offset) == 1);

    final int index = changeSets.indexOf(changeSet);
    // Unlike moveChangeSet, an unlisted change set is reported as not movable instead of failing
    // the checks.
    if (index < 0) {
      return false;
    }

    final int newIndex = index + offset;
    return newIndex >= 0 && newIndex < changeSets.size();
  }

  public synchronized void renameChangeSet(final ChangeSet changeSet, final String newName) {
    Preconditions.checkArgument(changeSets.contains(changeSet));

    changeSet.setMessage(newName);
  }

  public synchronized ChangeSet createChangeSetWithEntries(final String name,
                                                           final Set entries,
                                                           final boolean committable,
                                                           final boolean onlyCommittable) {
    // Appends at the end. The entries are added without being taken out of other change sets.
    final ChangeSet result = createChangeSet(name, false, committable, onlyCommittable);
    result.addEntries(entries);
    return result;
  }

  public synchronized void retainEntries(final Set entries,
                                         final boolean removeEmpty) {
    // The same set is passed to each change set, and each removes from it the entries it keeps. So
    // an entry already kept by an earlier change set is dropped by the later ones.
    for (ChangeSet changeSet : (List<ChangeSet>) changeSets) {
      changeSet.retainEntries(entries);
    }

    if (removeEmpty) {
      removeEmptyChangeSets();
    }
  }

  public synchronized ChangeSet findChangeSet(Object entry) {
    Preconditions.checkNotNull(entry);

    for (Object element : changeSets) {
      final ChangeSet changeSet = (ChangeSet) element;
      if (changeSet.contains(entry)) {
        return changeSet;
      }
    }

    return null;
  }

  private void removeEmptyChangeSets() {
    // Removal goes through removeChangeSet so the default is cleared too. Iterating a copy keeps
    // that removal from disturbing the loop.
    final Set changeSets = new HashSet(this.changeSets); // To avoid concurrent modification
    for (Object element : changeSets) {
      final ChangeSet changeSet = (ChangeSet) element;
      // Only change sets whose committable flag is set, which holds the delete-when-empty choice,
      // are removed when empty.
      if (changeSet.isCommittable() && changeSet.getEntryCount() == 0) {
        removeChangeSet(changeSet);
      }
    }
  }
}
