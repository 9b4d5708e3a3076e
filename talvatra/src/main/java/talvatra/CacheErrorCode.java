/*
 * Defines one SVNKit error code, category 130000 and index 0, used to report cache failures.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNErrorCode;

final class CacheErrorCode extends SVNErrorCode {
    public static final SVNErrorCode CACHE_ERROR = new CacheErrorCode(130000, 0, "Cache error");

    private CacheErrorCode(int category, int index, String description) {
      super(category, index, description);
    }
  }
