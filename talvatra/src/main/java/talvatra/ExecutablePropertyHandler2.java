/*
 * Records svn:executable as a Boolean in an entry's property store, and the shared boolean handler
 * renders and sorts it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class ExecutablePropertyHandler2 extends BooleanPropertyComparator {
  public ExecutablePropertyHandler2() {
    super(PropertyNames.executable());
  }

  @Override
  protected boolean isEnabled(final PropertyStore props) {
    // Only a stored Boolean.TRUE counts as set; a missing key counts as unset.
    return Boolean.TRUE.equals(props.get(SVNProperty.EXECUTABLE));
  }

  public final boolean acceptProperty(final HasProperties target, final String propertyName,
                                      final SVNPropertyValue value) {
    if (!SVNProperty.EXECUTABLE.equals(propertyName)) {
      return false;
    }

    // Any non-null value marks the entry executable, whatever its content.
    final Boolean b = value != null ? Boolean.TRUE : Boolean.FALSE;
    target.getProperties().put(SVNProperty.EXECUTABLE, b);
    return true;
  }
}
