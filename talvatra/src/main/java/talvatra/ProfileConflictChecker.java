/*
 * Rejects a profile edit that would clash with another profile in the table rows held by the given
 * SelectionBinder, throwing InvalidFormatException against the name field. The old version of the
 * edited profile is skipped, so it never conflicts with itself.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

final class ProfileConflictChecker implements ProfileUpdater {
  private final SelectionBinder profiles;

  public ProfileConflictChecker(final SelectionBinder profiles) {
    this.profiles = profiles;
  }

  public void applyChanges(final RepositoryProfile newVersion, final RepositoryProfile oldVersion, final ProfileNamePanel namePanel)
      throws InvalidFormatException {
    final String newName = namePanel != null ? namePanel.getProfileName() : null;
    final ChangeEvent2 nameField = namePanel != null ? namePanel.getNameField() : null;

    for (Iterator it = profiles.getSelection().iterator(); it.hasNext();) {
      final RepositoryProfile profile = (RepositoryProfile) it.next();
      // The skip compares identity, not equals, so a distinct but equal copy of the old profile is
      // still checked.
      if (profile == oldVersion) continue;

      // The location check runs first, so a row that matches on both location and name reports the
      // duplicate location.
      if (sameUrl(newVersion, profile)) {
        throw new InvalidFormatException(nameField, Messages.duplicateLocationMessage());
      }

      // Without a name panel, the name check is skipped and the exception carries a null field.
      if (newName == null) continue;
      final String profileName = profile.getName();
      if (profileName == null) continue;

      if (CompareUtils.equalsNullSafe(profileName, newName)) {
        throw new InvalidFormatException(nameField, Messages.duplicateNameMessage());
      }
    }
  }

  private static boolean sameUrl(final RepositoryProfile candidate, final RepositoryProfile profile) {
    if (candidate == null) return profile == null;
    if (profile == null) return false;
    final RepositoryLocation location = candidate.getLocation();
    final RepositoryLocation otherLocation = profile.getLocation();
    // Two locations count as the same only when each includes the other; a location that merely
    // contains the other passes.
    return location.includes(otherLocation) && otherLocation.includes(location);
  }
}
