/*
 * Records the svn:eol-style property as a LineEndingStyle and shows and sorts entries by its
 * display name. When no explicit style is set, entries whose MIME type is text show the as-is
 * style name and all others show an empty string, so sorting uses these same derived strings.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class EolStylePropertyHandler extends BasePropertyHandler
    implements EntryPropertyProvider {
  public EolStylePropertyHandler() {
    super(PropertyNames.eol());
  }

  /**
   * Only svn:eol-style is claimed; other names return false so another handler can take them.
   */
  public final boolean acceptProperty(final HasProperties target, final String propertyName,
                                      final SVNPropertyValue value) {
    if (!SVNProperty.EOL_STYLE.equals(propertyName)) {
      return false;
    }

    LineEndingStyle eol = LineEndingStyle.fromString(value.getString());
    target.getProperties().put(SVNProperty.EOL_STYLE, eol);
    return true;
  }

  /**
   * Entries without a property store sort after those with one in ascending order and before them
   * in descending order; two missing stores, or the same store, compare equal.
   */
  public int compareEolStyles(final HasProperties left, final HasProperties right, final boolean sortOrderAscending) {
    final PropertyStore leftProps = left != null ? left.getProperties() : null;
    final PropertyStore rightProps = right != null ? right.getProperties() : null;

    if (leftProps == rightProps) {
      return 0;
    } else if (leftProps == null) {
      return signed(-1, sortOrderAscending);
    } else if (rightProps == null) {
      return signed(1, sortOrderAscending);
    } else {
      final String leftEol = eolValue(leftProps);
      final String rightEol = eolValue(rightProps);
      return CompareUtils.applyOrder(CompareUtils.compareNullSafe(leftEol, rightEol), sortOrderAscending);
    }
  }

  protected String describeValue(final HasProperties target) {
    return eolValue(target.getProperties());
  }

  /**
   * Negates in ascending order: signed(-1, true) is 1, which places a missing left store after the
   * right one.
   */
  private static int signed(final int value, final boolean sortOrderAscending) {
    return sortOrderAscending ? -value : value;
  }

  /**
   * An explicit style other than as-is shows its own name; as-is or a missing style falls back on
   * the MIME type, so a binary file with as-is shows "".
   */
  private static String eolValue(final PropertyStore props) {
    final LineEndingStyle style = (LineEndingStyle) props.get(SVNProperty.EOL_STYLE);
    if (style != null && style != LineEndingStyle.asIs) {
      return style.getDisplayName();
    } else {
      final MimeType mimeType = (MimeType) props.get(SVNProperty.MIME_TYPE);
      if (mimeType != null && mimeType.isText()) {
        return LineEndingStyle.asIs.getDisplayName();
      } else {
        return "";
      }
    }
  }

  @Override
  protected String toText(final Object value) {
    return describeValue((HasProperties) value);
  }

  public int compare(final Object o1, final Object o2, final boolean sortOrderAscending) {
    return compareEolStyles((HasProperties) o1, (HasProperties) o2, sortOrderAscending);
  }
}
