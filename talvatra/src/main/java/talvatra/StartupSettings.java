/*
 * Holds the startup mode and the remove-obsolete-projects flag, and persists both as the keys
 * "startupMode" and "removeObsoleteProjects". The mode is filled in lazily with
 * SHOW_WELCOME_DIALOG the first time it is read while unset.
 */
package talvatra;

public final class StartupSettings implements Persistable {
   private StartupMode startupMode;
   private boolean removeObsoleteProjects;

   /**
    * Stores the default, so later writeTo calls see SHOW_WELCOME_DIALOG instead of null.
    */
   public StartupMode getStartupMode() {
      if (this.startupMode == null) {
         this.startupMode = StartupMode.SHOW_WELCOME_DIALOG;
      }

      return this.startupMode;
   }

   public void setStartupMode(StartupMode startupMode) {
      Preconditions.checkNotNull(startupMode);
      this.startupMode = startupMode;
   }

   public boolean isRemoveObsoleteProjects() {
      return this.removeObsoleteProjects;
   }

   public void setRemoveObsoleteProjects(boolean removeObsoleteProjects) {
      this.removeObsoleteProjects = removeObsoleteProjects;
   }

   /**
    * This writes the field, not getStartupMode(), so the lazy default is not applied here.
    */
   public void writeTo(StateWriter writer) {
      StateHelper.writeValue(writer, "startupMode", this.startupMode);
      writer.writeBoolean("removeObsoleteProjects", this.removeObsoleteProjects);
   }

   public void readFrom(StateReader reader) throws KeywordFormatException {
      // Each read passes the current field value along with the key. The mode read also gets
      // StartupMode.ALL as the list of modes.
      this.startupMode = StateHelper.readValue(reader, "startupMode", this.startupMode, StartupMode.ALL);
      this.removeObsoleteProjects = reader.readBoolean("removeObsoleteProjects", this.removeObsoleteProjects);
   }
}
