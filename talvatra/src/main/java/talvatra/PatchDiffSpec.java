/*
 * Immutable value holder for one repository diff, filled once by RepositoryDiffPanel.buildSpec and
 * carried inside a PatchRequest.
 */
package talvatra;

/**
 * One repository diff: two locations with their revisions, depth and ignore-ancestry flag.
 * Revisions are boxed Long values and may be null.
 */
public class PatchDiffSpec {
   private final RepositoryLocation source;
   private final Long sourceRevision;
   private final RepositoryLocation target;
   private final Long targetRevision;
   private final SvnDepth2 depth;
   /**
    * Comes from PatchOptionsPanel2's ignore-ancestry checkbox, passed through buildSpec.
    */
   private final boolean ignoreAncestry;

   /**
    * Every argument is stored unchecked, so null values pass through unchanged. buildSpec supplies
    * both locations from the path fields, which is why it must run only after the form has passed
    * validation.
    */
   public PatchDiffSpec(RepositoryLocation source, Long sourceRevision, RepositoryLocation target, Long targetRevision, SvnDepth2 depth, boolean ignoreAncestry) {
      this.source = source;
      this.sourceRevision = sourceRevision;
      this.target = target;
      this.targetRevision = targetRevision;
      this.depth = depth;
      this.ignoreAncestry = ignoreAncestry;
   }

   public RepositoryLocation getSource() {
      return this.source;
   }

   public Long getSourceRevision() {
      return this.sourceRevision;
   }

   public RepositoryLocation getTarget() {
      return this.target;
   }

   public Long getTargetRevision() {
      return this.targetRevision;
   }

   public SvnDepth2 getDepth() {
      return this.depth;
   }

   public boolean isIgnoreAncestry() {
      return this.ignoreAncestry;
   }
}
