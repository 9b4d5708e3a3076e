/*
 * Parses an XML byte stream with the JDK's DOM parser and copies the result into an XmlDocument of
 * XmlElements. parse builds the DOM tree, refusing doctype declarations, then hands the document
 * element to convert, which recursively copies each tag name, attribute and child element. Every
 * parser, read or configuration failure becomes XmlElementException. The stream is closed whether
 * parsing succeeds or fails.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML stream into XmlElements: tags, attributes and child elements.
 */
public class XmlReader {
  private final InputStream input;

  public XmlReader(InputStream input) {
    this.input = input;
  }

  /**
   * Reads the whole stream and closes it. Malformed XML or a failed read gives
   * XmlElementException.
   */
  public XmlDocument parse() throws XmlElementException {
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      // Any DOCTYPE declaration makes parsing fail, so no DTD or entity definitions are read; a
      // parser without this feature throws ParserConfigurationException, which is reported as
      // XmlElementException.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      final DocumentBuilder builder = factory.newDocumentBuilder();
      // Errors become the exception below instead of also being printed.
      builder.setErrorHandler(new DefaultHandler());
      final Element root = builder.parse(input).getDocumentElement();
      final XmlDocument document = new XmlDocument();
      // The document gets no title, because comments in the file are not copied.
      document.setRootElement(convert(root));
      return document;
    } catch (SAXException e) {
      throw new XmlElementException(e);
    } catch (IOException e) {
      throw new XmlElementException(e);
    } catch (ParserConfigurationException e) {
      throw new XmlElementException(e);
    } finally {
      try {
        // Closing happens even after a failure, so each XmlReader can parse only once.
        input.close();
      } catch (IOException ignored) {
        // the content is read already
      }
    }
  }

  private static XmlElement convert(Element element) {
    final XmlElement result = new XmlElement(element.getTagName());
    final NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final Attr attribute = (Attr) attributes.item(i);
      result.setAttribute(attribute.getName(), attribute.getValue());
    }
    // Only element children are copied, and text, comments and processing instructions are
    // dropped: for <a x="1">hi<b/></a> the result is element a with attribute x and one child b.
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        result.addChild(convert((Element) child));
      }
    }
    return result;
  }
}
