/*
 * Pairs a TypedPath with the CommitItemType describing that item's change.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.TypedPath;

public interface CommitItem
{
  TypedPath getPath();

  CommitItemType getType();
}
