/*
 * Exchanges commit options through a CommitConfiguration argument and supplies the UI shown for
 * that step.
 */
package com.miratra.openapi.talvatra.command.commit;

public interface ICommitConfigurationPhase
{
  /**
   * Returns nothing, so its effect is visible only through the passed configuration object or
   * other state.
   */
  void getConfiguration(CommitConfiguration configuration);

  void setConfiguration(CommitConfiguration configuration);

  ICommitPhaseUi getUi();
}
