/*
 * Exposes a single string accessor named getURL for the bug-tracker properties a commit set
 * carries.
 */
package com.miratra.openapi.talvatra.command.commit;

public interface CommitBugtraqProperties
{
  String getURL();
}
