package com.miratra.openapi.talvatra.command.commit;

/**
 * Extension point for commits. Extending FilterCommitWorkflow wraps the base workflow, so only the
 * overridden methods change behavior.
 */
public interface ICommitWorkflowFactory
{
  /**
   * Creates the commit workflow. The default workflow is passed as an argument, so an implementation of this method
   * can reuse this workflow or return an alternative workflow implementation instead. If the former is the case, the
   * default implementation should be wrapped to ensure that the workflow behavior that is unaffected by the alteration
   * is retained.
   * 
   * @param baseWorkflow the workflow
   * @return the workflow passed in the parameter or a new workflow instance
   */
  ICommitWorkflow createWorkflow(final ICommitWorkflow baseWorkflow, CommitWorkflowServices services);
}
