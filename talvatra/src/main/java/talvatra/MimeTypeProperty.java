package talvatra;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Column and property handler of svn:mime-type: keeps the entry's MIME type and shows its name.
 */
public final class MimeTypeProperty extends BasePropertyHandler {
  public MimeTypeProperty() {
    super(PropertyNames.type());
  }

  /**
   * Stores the parsed MIME type; a removed property stores none.
   */
  public boolean acceptProperty(final HasProperties target, final String propertyName, final SVNPropertyValue value) {
    if (!SVNProperty.MIME_TYPE.equals(propertyName)) {
      return false;
    }

    target.getProperties().put(SVNProperty.MIME_TYPE, value != null ? MimeType.of(value.getString()) : null);
    return true;
  }

  @Override
  protected String toText(final Object value) {
    final MimeType mimeType = (MimeType) ((HasProperties) value).getProperties().get(SVNProperty.MIME_TYPE);
    return mimeType != null ? mimeType.getMimeType() : null;
  }

  /**
   * Entries without a MIME type come last in either direction; the others are ordered by their
   * MIME type text, reversed when descending.
   */
  public int compare(final Object o1, final Object o2, final boolean descending) {
    final String type1 = toText(o1);
    final String type2 = toText(o2);
    final int nullity = CompareUtils.compareNullity(type1, type2);
    if (nullity != 0 || type1 == null) {
      return nullity;
    }
    return CompareUtils.applyOrder(type1.compareTo(type2), descending);
  }
}
