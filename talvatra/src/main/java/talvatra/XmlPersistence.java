package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores Persistable objects in XML settings files and reads them back. A file holds one root
 * node element whose type identifier the TypeCodec maps to the class; its values are child
 * elements, each with its key as "name" attribute. The document title is written as a comment.
 */
public final class XmlPersistence {

  private XmlPersistence() {
  }

  /**
   * Parses the file; a missing file gives FileNotFoundException, malformed XML
   * XmlElementException.
   */
  public static XmlDocument parse(File file) throws FileNotFoundException, XmlElementException {
    return new XmlReader(new FileInputStream(file)).parse();
  }

  public static XmlDocument open(File file) throws FileNotFoundException, XmlElementException {
    return parse(file);
  }

  public static XmlDocument openFile(File file) throws FileNotFoundException, XmlElementException {
    return parse(file);
  }

  public static XmlDocument openInput(File file) throws FileNotFoundException, XmlElementException {
    return parse(file);
  }

  public static XmlDocument openReader(File file) throws FileNotFoundException, XmlElementException {
    return parse(file);
  }

  public static XmlDocument openStream(File file) throws FileNotFoundException, XmlElementException {
    return parse(file);
  }

  /**
   * The object stored in the document (or in the node element given), created through the codec.
   * Shared objects that links name are looked up in the codec when it is a TypeRegistry.
   */
  public static Persistable read(XmlElement document, TypeCodec codec, XmlOptions options)
      throws KeywordFormatException, XmlElementException {
    final XmlElement root = document instanceof XmlDocument ? ((XmlDocument) document).getRootElement() : document;
    if (root == null || !"node".equals(root.getName())) {
      throw new XmlElementException("Expected a 'node' element as root.");
    }
    return XmlStateReader.readNodeElement(root, codec, contextOf(codec));
  }

  /**
   * The object written into a document with the given title. An object whose class the codec
   * does not know gives KeywordFormatException.
   */
  public static <T extends Persistable> XmlDocument<T> toDocument(T object, String title, TypeCodec codec)
      throws KeywordFormatException {
    final ConfigContext context = contextOf(codec);
    final XmlWriter writer = new XmlWriter(new CodecConverter(codec, context), context);
    writer.setNode("", object);
    final XmlDocument<T> document = writer.getRootElement();
    document.setTitle(title);
    return document;
  }

  public static <T extends Persistable> XmlDocument<T> serialize(T object, String title, TypeCodec codec)
      throws KeywordFormatException {
    return toDocument(object, title, codec);
  }

  public static <T extends Persistable> XmlDocument<T> toXml(T object, String title, TypeCodec codec)
      throws KeywordFormatException {
    return toDocument(object, title, codec);
  }

  public static <T extends Persistable> XmlDocument<T> wrap(T object, String title, TypeCodec codec)
      throws KeywordFormatException {
    return toDocument(object, title, codec);
  }

  public static <T extends Persistable> XmlDocument<T> createDocument(T object, String title, TypeCodec codec)
      throws KeywordFormatException {
    return toDocument(object, title, codec);
  }

  /**
   * Writes the document (or the element as root) to the file in the given encoding, creating
   * missing parent directories.
   */
  public static void write(XmlElement document, File file, String encoding) throws IOException {
    final File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    final Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding);
    try {
      out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
      XmlElement root = document;
      if (document instanceof XmlDocument) {
        final XmlDocument xmlDocument = (XmlDocument) document;
        if (xmlDocument.getTitle() != null) {
          out.write("<!-- " + xmlDocument.getTitle().replaceAll("-(?=-)", "- ") + " -->\n");
        }
        root = xmlDocument.getRootElement();
      }
      writeElement(out, root, "");
    } finally {
      out.close();
    }
  }

  public static void writeDocument(XmlElement document, File file, String encoding) throws IOException {
    write(document, file, encoding);
  }

  public static void writeFile(XmlElement document, File file, String encoding) throws IOException {
    write(document, file, encoding);
  }

  private static void writeElement(Writer out, XmlElement element, String indent) throws IOException {
    out.write(indent + "<" + element.getName());
    for (Iterator it = element.getAttributeNames(); it.hasNext();) {
      final String name = (String) it.next();
      out.write(" " + name + "=\"" + escape(element.getAttribute(name)) + "\"");
    }
    final Iterator children = element.getChildren();
    if (!children.hasNext()) {
      out.write("/>\n");
      return;
    }
    out.write(">\n");
    while (children.hasNext()) {
      writeElement(out, (XmlElement) children.next(), indent + "  ");
    }
    out.write(indent + "</" + element.getName() + ">\n");
  }

  private static String escape(String value) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\n': sb.append("&#10;"); break;
        case '\r': sb.append("&#13;"); break;
        case '\t': sb.append("&#9;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Lets the codec's KeywordFormatException pass through XmlWriter, whose methods do not declare
   * it, to toDocument, which does.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static ConfigContext contextOf(TypeCodec codec) {
    return codec instanceof ConfigContext ? (ConfigContext) codec : Persistable.DEFAULT_CONTEXT;
  }

  /**
   * Names types through the codec, and links by the name their object is registered under.
   */
  private static final class CodecConverter implements ValueConverter {
    private final TypeCodec codec;
    private final ConfigContext context;
    private final Map nodeIds = new IdentityHashMap();

    CodecConverter(TypeCodec codec, ConfigContext context) {
      this.codec = codec;
      this.context = context;
    }

    public String getTypeName(Persistable object) {
      try {
        return codec.getIdentifier(object);
      } catch (KeywordFormatException e) {
        throw XmlPersistence.<RuntimeException>sneakyThrow(e);
      }
    }

    public String getLinkValue(Persistable object) {
      if (context instanceof TypeRegistry) {
        for (Iterator it = ((TypeRegistry) context).getObjects().entrySet().iterator(); it.hasNext();) {
          final Map.Entry entry = (Map.Entry) it.next();
          if (entry.getValue() == object) {
            return (String) entry.getKey();
          }
        }
      }
      return getNodeId(object);
    }

    /**
     * Each object written gets an id of its own, which links to it repeat.
     */
    public String getNodeId(Persistable object) {
      String id = (String) nodeIds.get(object);
      if (id == null) {
        id = "#" + (nodeIds.size() + 1);
        nodeIds.put(object, id);
      }
      return id;
    }
  }
}
