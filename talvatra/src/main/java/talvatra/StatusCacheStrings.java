/*
 * Supplies the fixed English texts used by the status cache action and dialog: titles, the
 * empty-roots warning, the clear confirmation and the no-running-cache error. Each getter returns
 * a constant. Only getPageTitle passes its text through Messages2.format.
 */
package talvatra;

public class StatusCacheStrings {
   public static String getPageTitle() {
      // Built from getConfigureTitle, so the action name and the dialog title share the same base
      // text.
      return Messages2.format(getConfigureTitle());
   }

   public static String getClearAllCachedDescription() {
      return "Clear all cached status information";
   }

   public static String getConfigureTitle() {
      return "Configure Status Cache";
   }

   public static String getStatusCacheTitle() {
      return "Status Cache";
   }

   /**
    * Used together with getStopBackgroundProcessHint and getContinueLabel when the dialog is
    * confirmed with no roots.
    */
   public static String getNoRootPathsMessage() {
      return "You have selected no Cache Root paths. Do you actually want to cache no status information?";
   }

   public static String getStopBackgroundProcessHint() {
      return "If you don\'t want to use a Status Cache, you should consider to stop the background process (service) permanently.";
   }

   public static String getContinueLabel() {
      return "Continue";
   }

   /**
    * This and the next two texts make up the confirmation shown before a clear is carried out.
    */
   public static String getClearConfirmation() {
      return "Do you really want to clear all cached Status information?";
   }

   public static String getClearWarning() {
      return "Clearing the Status information should not be necessary for normal operation. Make sure that no other processes (TalvaTra, Windows Explorer, etc.) are currently accessing the Status Cache.";
   }

   public static String getClearLabel() {
      return "Clear";
   }

   /**
    * Shown with getStartServiceHint when fetchStatuses returns null.
    */
   public static String getNoRunningCacheMessage() {
      return "No running Status Cache could be found.";
   }

   public static String getStartServiceHint() {
      return "Please make sure that the corresponding service resp. background process is running.";
   }
}
