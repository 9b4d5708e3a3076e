/*
 * Gives a phase's title and instructions, its Swing component, and a separate component meant to
 * take focus.
 */
package com.miratra.openapi.talvatra.command.commit;

import javax.swing.JComponent;

public interface ICommitPhaseUi
{
  String getTitle();

  String getInstructions();

  JComponent getComponent();

  JComponent getFocusableComponent();
}
