package talvatra;

/**
 * Describes one repository diff: two locations with their revisions, depth and working-copy flag.
 * Revisions are boxed Long values and may be null.
 */
public class PatchDiffSpec {
   private final RepositoryLocation source;
   private final Long sourceRevision;
   private final RepositoryLocation target;
   private final Long targetRevision;
   private final SvnDepth2 depth;
   private final boolean workingCopy;

   public PatchDiffSpec(RepositoryLocation source, Long sourceRevision, RepositoryLocation target, Long targetRevision, SvnDepth2 depth, boolean workingCopy) {
      this.source = source;
      this.sourceRevision = sourceRevision;
      this.target = target;
      this.targetRevision = targetRevision;
      this.depth = depth;
      this.workingCopy = workingCopy;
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

   public boolean isWorkingCopy() {
      return this.workingCopy;
   }
}
