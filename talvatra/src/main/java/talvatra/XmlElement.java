package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of an XML file as the program reads and writes it: its tag name, its attributes in
 * their order and its child elements. Text content is not kept; values live in attributes.
 */
public class XmlElement {
  private final String name;
  private final Map attributes = new LinkedHashMap();
  private final List children = new ArrayList();

  public XmlElement(String name) {
    this.name = name;
  }

  /**
   * The tag name.
   */
  public String getName() {
    return name;
  }

  /**
   * The attribute's value, or null when the element has none of that name.
   */
  public String getAttribute(String attributeName) {
    return (String) attributes.get(attributeName);
  }

  public String getAttributeValue(String attributeName) {
    return getAttribute(attributeName);
  }

  public void setAttribute(String attributeName, String value) {
    attributes.put(attributeName, value);
  }

  /**
   * The attribute names, in the order they were set.
   */
  public Iterator getAttributeNames() {
    return attributes.keySet().iterator();
  }

  public void addChild(XmlElement child) {
    children.add(child);
  }

  public Iterator getChildren() {
    return children.iterator();
  }

  @Override
  public String toString() {
    return "<" + name + " " + attributes + ">";
  }
}
