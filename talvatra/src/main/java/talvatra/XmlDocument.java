package talvatra;

import java.util.Iterator;

/**
 * An XML file's content: its root element and the title written as a comment above it. T is the
 * type of the object the document was made from.
 */
public class XmlDocument<T> extends XmlElement {
  private String title;
  private XmlElement rootElement;

  public XmlDocument() {
    super("#document");
  }

  public XmlDocument(String title, XmlElement rootElement) {
    this();
    this.title = title;
    setRootElement(rootElement);
  }

  public XmlElement getRootElement() {
    return rootElement;
  }

  public XmlElement getRoot() {
    return getRootElement();
  }

  public void setRootElement(XmlElement rootElement) {
    this.rootElement = rootElement;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The root element is the document's only child.
   */
  @Override
  public Iterator getChildren() {
    return java.util.Collections.singletonList(rootElement).iterator();
  }
}
