/*
 * Callback that applies an edited profile against its original, reading the chosen name from the
 * name panel. It may reject the input with InvalidFormatException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

interface ProfileUpdater {

    public void applyChanges(@NotNull RepositoryProfile profile, @NotNull RepositoryProfile commitValue, @NotNull ProfileNamePanel profileNamePanel) throws InvalidFormatException;
}
