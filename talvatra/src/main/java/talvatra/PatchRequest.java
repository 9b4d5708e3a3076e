/*
 * Immutable pair of a PatchDiffSpec, which describes what to compare, and the SVNDiffOptions that
 * control how the diff text is produced.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

public final class PatchRequest {
   private final PatchDiffSpec diffSpec;
   private final SVNDiffOptions diffOptions;

   public PatchRequest(PatchDiffSpec diffSpec, SVNDiffOptions diffOptions) {
      this.diffSpec = diffSpec;
      this.diffOptions = diffOptions;
   }

   public PatchDiffSpec getSpec() {
      return this.diffSpec;
   }

   public SVNDiffOptions getDiffOptions() {
      return this.diffOptions;
   }
}
