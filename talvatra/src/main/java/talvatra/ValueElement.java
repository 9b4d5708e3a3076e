package talvatra;

/**
 * A scalar value (boolean, number or string) stored under its key.
 */
public class ValueElement extends XmlElement {

  public ValueElement() {
    super("value");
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
