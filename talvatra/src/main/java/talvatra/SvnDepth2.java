package talvatra;

import org.tmatesoft.svn.core.SVNDepth;

/**
 * The depth of an operation as the dialogs offer it, mapped to SVNKit's SVNDepth. DEFAULT leaves
 * the depth to Subversion (the working copy's recorded depth, infinity for a check out).
 */
public enum SvnDepth2 implements NamedItem2 {
  DEFAULT("Default", "default", SVNDepth.UNKNOWN),
  EMPTY("Only this item", "empty", SVNDepth.EMPTY),
  FILES("Only file children", "files", SVNDepth.FILES),
  IMMEDIATES("Immediate children", "immediates", SVNDepth.IMMEDIATES),
  INFINITY("Fully recursive", "infinity", SVNDepth.INFINITY);

  /** The depth a selector falls back to when the default is not wanted. */
  public static final SvnDepth2 FALLBACK = INFINITY;
  public static final SvnDepth2 infinity = INFINITY;

  private final String name;
  private final String shortName;
  private final SVNDepth depth;

  SvnDepth2(String name, String shortName, SVNDepth depth) {
    this.name = name;
    this.shortName = shortName;
    this.depth = depth;
  }

  /** The matching value; depths SVNKit reports as unknown or exclude give DEFAULT. */
  public static SvnDepth2 fromDepth(SVNDepth depth) {
    SvnDepth2[] all = values();
    for (int i = 0; i < all.length; i++) {
      if (all[i].depth == depth) {
        return all[i];
      }
    }
    return DEFAULT;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public SVNDepth toSvnDepth() {
    return depth;
  }
}
