/*
 * Extends the panel model with commit options. CommitController reads them in createState and
 * writes back only depth and keep-locks, and only when changes are tracked.
 */
package talvatra;

import java.util.Map;

public interface CommitOptions extends CommitPanelModel {
  SvnDepth2 getDepth();

  void setDepth(SvnDepth2 depth);

  boolean isKeepLocks();

  void setKeepLocks(final boolean value);

  boolean isIgnoreExternals();

  void setIgnoreExternals(final boolean value);

  boolean isAddUnversioned();

  boolean isRemoveMissing();

  boolean isUpdateFirst();

  boolean isIncludeExternals();

  boolean isIncludeLocks();

  boolean isShowHidden();

  boolean isFlat();

  String getPropertyValue(final RepositoryLocation location);

  void setProperties(final Map entries);

  boolean isCommitOnlyChanged();

  boolean isSkipCheck();

  RecursionMode getFilterMode();

  void reset();
}
