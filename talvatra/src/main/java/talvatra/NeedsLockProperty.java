package talvatra;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Column and property handler of svn:needs-lock: shows whether an entry needs a lock before it is
 * changed.
 */
public final class NeedsLockProperty extends BooleanPropertyComparator {
  public NeedsLockProperty() {
    super(PropertyNames.needsLock());
  }

  /**
   * Only a stored TRUE counts, so an entry whose property was never read does not need a lock.
   */
  public static boolean isNeedsLock(final PropertyStore props) {
    return Boolean.TRUE.equals(props.get(SVNProperty.NEEDS_LOCK));
  }

  @Override
  protected boolean isEnabled(final PropertyStore props) {
    return isNeedsLock(props);
  }

  /**
   * Any non-null value sets the flag, whatever its content; null clears it.
   */
  public boolean acceptProperty(final HasProperties target, final String propertyName, final SVNPropertyValue value) {
    if (!SVNProperty.NEEDS_LOCK.equals(propertyName)) {
      return false;
    }

    target.getProperties().put(SVNProperty.NEEDS_LOCK, value != null ? Boolean.TRUE : Boolean.FALSE);
    return true;
  }
}
