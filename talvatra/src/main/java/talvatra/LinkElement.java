package talvatra;

/**
 * A reference to a shared object, stored by the name the type registry knows it under.
 */
public class LinkElement extends XmlElement {

  public LinkElement() {
    super("link");
  }

  /**
   * The key the value is stored under.
   */
  public void setName(String key) {
    setAttribute("name", key);
  }

  public void setType(String type) {
    setAttribute("type", type);
  }

  public void setValue(String value) {
    setAttribute("value", value);
  }
}
