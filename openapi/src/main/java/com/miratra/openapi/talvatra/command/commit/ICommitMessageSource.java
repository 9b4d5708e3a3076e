/*
 * Supplies a commit message under a menu name and releases its resources in cleanup.
 */
package com.miratra.openapi.talvatra.command.commit;

public interface ICommitMessageSource
{
  String getMenuItemName();

  String getCommitMessage();
  
  void cleanup();
}
