/*
 * Holds the settings for an update: revision, suggested depth, and several boolean switches, each
 * exposed through a getter and setter.
 */
package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.talvatra.command.SvnDepth;

/**
 * @noinspection unused
 */
public interface UpdateConfiguration
{
  /**
   * Uses a boxed Long, so the revision can be null as well as a number.
   */
  Long getRevision();

  void setRevision(Long rev);

  SvnDepth getSuggestedDepth();

  void setSuggestedDepth(SvnDepth depth);

  boolean isSetDepth();

  void setSetDepth(boolean setDepth);

  boolean isForce();

  void setForce(boolean force);

  boolean isIncludeExternals();

  void setIgnoreExternals(boolean ignoreExternals);

  boolean isRebuildAdminAreas();

  void setRebuildAdminAreas(boolean rebuild);
}
