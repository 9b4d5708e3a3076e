package talvatra;

/**
 * A nested Persistable, stored with its type identifier and, as child elements, its values.
 */
public class NodeElement extends XmlElement {

  public NodeElement() {
    super("node");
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
