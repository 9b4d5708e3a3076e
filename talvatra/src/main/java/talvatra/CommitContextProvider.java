/*
 * Gives callers access to the CommitPanelModel of a commit workflow.
 */
package talvatra;

public interface CommitContextProvider {
  CommitPanelModel getCommitModel();
}
