/*
 * Static helpers for reading XmlElement trees that turn missing data into XmlElementException
 * instead of returning null.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlElements {
  public static String getAttribute(XmlElement element, String name)
    throws XmlElementException
  {
    final String result = element.getAttributeValue(name);
    // Only a null from getAttributeValue counts as missing.
    if (result == null) {
      throw new XmlElementException("Found no attribute with name '" + name + "'.");
    }

    return result;
  }

  /**
   * Returns the direct children whose name matches exactly, in iteration order; the list is empty
   * when none match.
   */
  public static List findChildren(XmlElement element, String name) {
    final List children = new ArrayList();
    for (Iterator iterator = element.getChildren(); iterator.hasNext();) {
      final XmlElement childElement = (XmlElement) iterator.next();
      if (childElement.getName().equals(name)) {
        children.add(childElement);
      }
    }

    return children;
  }

  public static XmlElement getSingleChild(XmlElement element, String name)
    throws XmlElementException
  {
    final List childElements = findChildren(element, name);
    // Both zero and several matches fail, so a duplicate child is an error and not a first-match
    // choice.
    if (childElements.size() != 1) {
      throw new XmlElementException("Expected exactly one element with name '" + name + "'.");
    }

    return (XmlElement) childElements.get(0);
  }
}
