package com.miratra.openapi.talvatra.command.update;

/**
 * To keep the default behavior, a wrapper must delegate to the base every IUpdateWorkflow method
 * it leaves unchanged.
 */
public interface IUpdateWorkflowFactory
{
  /**
   * Creates the update workflow. The default workflow is passed as an argument, so an implementation of this method
   * can reuse this workflow or return an alternative workflow implementation instead. If the former is the case, the
   * default implementation should be wrapped to ensure that the workflow behavior that is unaffected by the alteration
   * is retained.
   * 
   * @param baseWorkflow the workflow
   * @return the workflow passed in the parameter or a new workflow instance
   */
  IUpdateWorkflow createWorkflow(final IUpdateWorkflow baseWorkflow, UpdateWorkflowServices services);
}
