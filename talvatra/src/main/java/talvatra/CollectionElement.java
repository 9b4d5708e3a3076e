package talvatra;

/**
 * A collection stored under its key; each item is a child element with an empty key.
 */
public class CollectionElement extends XmlElement {

  public CollectionElement() {
    super("collection");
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
}
