/*
 * Pairs a Path with the SvnDepth used for updating it.
 */
package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.file.Path;

public interface UpdateEntry
{
  Path getPath();

  SvnDepth getDepth();
}
