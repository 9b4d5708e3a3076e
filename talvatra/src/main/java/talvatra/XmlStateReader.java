package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a Persistable's values back from the node element that XmlWriter wrote: scalars from
 * value elements, nested nodes through the type codec, links from the shared objects of the
 * context, and collections item by item. A key that is missing reads as null, so the caller's
 * default applies. A value of another type than asked for is a KeywordFormatException; a value
 * that cannot be parsed, or a nested node that cannot be read, is a ReadException, which is logged
 * and replaced by the default. A link to a node of the same document (by its id) gives the object
 * read from that node, so both places hold one object.
 */
public class XmlStateReader extends AbstractConfigReader {
  private static final Logger2 LOG = LoggerFactory2.getLogger("q.persistence");
  private static final String NULL_TYPE = "_NULL_";

  private final XmlElement node;
  private final TypeCodec codec;
  private final Session session;

  /**
   * The objects of one document read so far by node id, and the element to look for linked nodes
   * in.
   */
  private static final class Session {
    final XmlElement root;
    final Map objects = new HashMap();

    Session(XmlElement root) {
      this.root = root;
    }
  }

  public XmlStateReader(XmlElement node, TypeCodec codec, ConfigContext context) {
    this(node, codec, context, new Session(node));
  }

  private XmlStateReader(XmlElement node, TypeCodec codec, ConfigContext context, Session session) {
    super(context);
    this.node = node;
    this.codec = codec;
    this.session = session;
  }

  /**
   * Creates the object of a node element and has it read its values; null for a null node.
   */
  public static Persistable readNodeElement(XmlElement element, TypeCodec codec, ConfigContext context)
      throws KeywordFormatException {
    return readNodeElement(element, codec, context, new Session(element));
  }

  private static Persistable readNodeElement(XmlElement element, TypeCodec codec, ConfigContext context, Session session)
      throws KeywordFormatException {
    final String type = element.getAttribute("type");
    if (type == null || NULL_TYPE.equals(type)) {
      return null;
    }
    final String id = element.getAttribute("value");
    if (id != null && session.objects.containsKey(id)) {
      return (Persistable) session.objects.get(id);
    }
    final Persistable object = codec.createObject(type);
    if (id != null && !NULL_TYPE.equals(id)) {
      session.objects.put(id, object);
    }
    object.readFrom(new XmlStateReader(element, codec, context, session));
    return object;
  }

  protected Boolean readBoolean(String key) throws KeywordFormatException {
    final String value = scalar(key, "boolean");
    if (value == null) {
      return null;
    }
    return (Boolean) parse(key, "boolean", value);
  }

  protected Integer readInteger(String key) throws KeywordFormatException {
    final String value = scalar(key, "int");
    return value == null ? null : (Integer) parse(key, "int", value);
  }

  protected Long readLong(String key) throws KeywordFormatException {
    final XmlElement element = find(key);
    if (element != null && "int".equals(element.getAttribute("type"))) {
      final Integer value = readInteger(key);
      return value == null ? null : Long.valueOf(value.longValue());
    }
    final String value = scalar(key, "long");
    return value == null ? null : (Long) parse(key, "long", value);
  }

  protected String readString(String key) throws ReadException {
    try {
      final String value = scalar(key, "String");
      return value == null ? null : StringCodec.decode(value);
    } catch (ReadException e) {
      throw e;
    } catch (KeywordFormatException e) {
      throw new ReadException(e.getMessage());
    }
  }

  protected Persistable readNode(String key) throws ReadException {
    try {
      return readNodeStrict(key, false);
    } catch (ReadException e) {
      throw e;
    } catch (KeywordFormatException e) {
      throw new ReadException("Can't read '" + key + "': " + e.getMessage());
    }
  }

  protected Persistable readNodeStrict(String key) throws KeywordFormatException {
    return readNodeStrict(key, true);
  }

  /**
   * A node element, or with links allowed also a link element.
   */
  private Persistable readNodeStrict(String key, boolean nodesOnly) throws KeywordFormatException {
    final XmlElement element = find(key);
    if (element == null) {
      return null;
    }
    if ("node".equals(element.getName())) {
      return readNodeElement(element, codec, getContext(), session);
    }
    if (!nodesOnly && "link".equals(element.getName())) {
      return resolveLink(element);
    }
    throw new KeywordFormatException("Invalid type found for '" + key + "'.");
  }

  protected Collection readCollection(String key, ReadMode readMode) throws KeywordFormatException {
    final XmlElement element = find(key);
    if (element == null || NULL_TYPE.equals(element.getAttribute("type"))) {
      return null;
    }
    if (!"collection".equals(element.getName())) {
      throw new KeywordFormatException("Invalid type found for '" + key + "'.");
    }
    final List items = new ArrayList();
    for (Iterator it = element.getChildren(); it.hasNext();) {
      final XmlElement item = (XmlElement) it.next();
      if ("node".equals(item.getName())) {
        items.add(readNodeElement(item, codec, getContext(), session));
      } else if ("link".equals(item.getName()) && readMode != StandardModes.DEEP) {
        items.add(resolveLink(item));
      } else if ("value".equals(item.getName())) {
        final String type = item.getAttribute("type");
        items.add(NULL_TYPE.equals(type) ? null : parse(key, type, item.getAttribute("value")));
      } else {
        throw new KeywordFormatException("Invalid item found in '" + key + "'.");
      }
    }
    return items;
  }

  @Override
  protected void reportError(ReadException e) {
    LOG.warn(e.getMessage());
  }

  /**
   * The element stored under the key, or null.
   */
  private XmlElement find(String key) {
    for (Iterator it = node.getChildren(); it.hasNext();) {
      final XmlElement child = (XmlElement) it.next();
      if (key.equals(child.getAttribute("name"))) {
        return child;
      }
    }
    return null;
  }

  /**
   * The text of the value stored under the key, null when missing or null; another type fails.
   */
  private String scalar(String key, String type) throws KeywordFormatException {
    final XmlElement element = find(key);
    if (element == null || NULL_TYPE.equals(element.getAttribute("type"))) {
      return null;
    }
    if (!"value".equals(element.getName()) || !type.equals(element.getAttribute("type"))) {
      throw new KeywordFormatException("Invalid type found for '" + key + "'.");
    }
    return element.getAttribute("value");
  }

  /**
   * A value's text as an object of its type.
   */
  private static Object parse(String key, String type, String text) throws ReadException {
    try {
      if ("boolean".equals(type)) {
        if (!"true".equals(text) && !"false".equals(text)) {
          throw new ReadException("Invalid boolean '" + text + "' for '" + key + "'.");
        }
        return Boolean.valueOf(text);
      } else if ("int".equals(type)) {
        return Integer.valueOf(text);
      } else if ("long".equals(type)) {
        return Long.valueOf(text);
      } else if ("short".equals(type)) {
        return Short.valueOf(text);
      } else if ("byte".equals(type)) {
        return Byte.valueOf(text);
      } else if ("double".equals(type)) {
        return Double.valueOf(text);
      } else if ("float".equals(type)) {
        return Float.valueOf(text);
      } else if ("char".equals(type) && text.length() == 1) {
        return Character.valueOf(text.charAt(0));
      } else if ("String".equals(type)) {
        return StringCodec.decode(text);
      }
    } catch (NumberFormatException e) {
      throw new ReadException("Invalid " + type + " '" + text + "' for '" + key + "'.");
    }
    throw new ReadException("Invalid value type '" + type + "' for '" + key + "'.");
  }

  private Persistable resolveLink(XmlElement element) throws ReadException {
    if (NULL_TYPE.equals(element.getAttribute("type"))) {
      return null;
    }
    final Object object = getContext().getObject(element.getAttribute("value"));
    if (object instanceof Persistable) {
      return (Persistable) object;
    }
    final XmlElement target = findNode(session.root, element.getAttribute("value"));
    if (target == null) {
      throw new ReadException("Unknown object '" + element.getAttribute("value") + "'.");
    }
    try {
      return readNodeElement(target, codec, getContext(), session);
    } catch (KeywordFormatException e) {
      throw new ReadException(e.getMessage());
    }
  }

  /**
   * The node element with the given id at or below the element, null for none.
   */
  private static XmlElement findNode(XmlElement element, String id) {
    if ("node".equals(element.getName()) && id != null && id.equals(element.getAttribute("value"))) {
      return element;
    }
    for (Iterator it = element.getChildren(); it.hasNext();) {
      final XmlElement found = findNode((XmlElement) it.next(), id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
