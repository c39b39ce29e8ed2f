/*
 * Wraps JAXP parsing, XPath evaluation, XSLT transformation and DOM-to-text output behind static
 * helpers. These share one DocumentBuilder, one TransformerFactory and one XPath object, all
 * created once in the static block. Every public method that touches those shared objects is
 * synchronized on the class, so calls from different threads run one at a time. The iterator
 * adapters and the text escaper use no shared state and are not synchronized. The transform
 * overloads all lead to the private transform, which parses the input into a DOM and applies a
 * newly compiled stylesheet, writing to a String or an in-memory byte stream.
 */
package com.jaldemex.nif.util.xmlserializer;

import org.apache.xml.serialize.OutputFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// Methods that really should have exist in the standard jdk...

public class SXML {

  /**
   * Shared by all loadXML overloads, createEmptyXML and the private transform. A DocumentBuilder
   * is not safe for concurrent use, which is why those methods hold the class lock.
   */
  private static DocumentBuilder domBuilder;
  private static TransformerFactory transformerFactory;
  /**
   * Reused for every XPath query through getXPath, which is not synchronized itself and relies on
   * its public callers holding the class lock.
   */
  private static XPath xpath;

  static{
    // If the builder cannot be configured, the stack trace is printed and all three fields stay
    // null, because the later assignments are skipped.
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // external entities are not resolved while parsing
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      domBuilder = factory.newDocumentBuilder();
      transformerFactory = TransformerFactory.newInstance();
      xpath = XPathFactory.newInstance().newXPath();

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
  }

  public synchronized static NodeList getXPathNodes(Node src, String expression) throws XPathExpressionException {
    return getXPath(expression, src, XPathConstants.NODESET, NodeList.class);
  }

  public synchronized static String getXPathString(Node src, String expression) throws XPathExpressionException {
    return getXPath(expression, src, XPathConstants.STRING, String.class);
  }

  public synchronized static boolean getXPathBoolean(Node src, String expression) throws XPathExpressionException {
    return getXPath(expression, src, XPathConstants.BOOLEAN, Boolean.class);
  }

  /**
   * The cast is unchecked: returnClass only fixes T for the compiler, so it must match the QName
   * type, e.g. NODESET with NodeList.class and BOOLEAN with Boolean.class.
   */
  private static <T> T getXPath(String expression, Node src, QName type, Class<T> returnClass) throws XPathExpressionException {
    return (T)xpath.evaluate(expression, src, type);
  }

  public synchronized static Document loadXML(File file) throws Exception {
    // The stream is closed in the finally block even when parsing throws.
    FileInputStream in = new FileInputStream(file);
    try {
      return domBuilder.parse(new InputSource(in));
    } finally {
      in.close();
    }
  }

  public synchronized static Document loadXML(InputSource xml) throws Exception {
    return domBuilder.parse(xml);
  }

  public synchronized static Document loadXML(String xmlContent) throws Exception {
    return loadXML(new InputSource(new StringReader(xmlContent)));
  }

  public synchronized static Document loadXML(InputStream in) throws Exception {
    return loadXML(new InputSource(in));
  }

  /**
   * Buffers the whole transformation output in a StringWriter and returns it only after the
   * private transform completes.
   */
  public synchronized static String transform(InputSource xml, InputStream xslt) throws Exception {
    StringWriter out = new StringWriter();
    Result result = new StreamResult(out);
    transform(xml, xslt, result);

    return out.toString();
  }

  public synchronized static String toString(Document doc) throws TransformerException, IOException {
    return toString(doc, true);
  }

  /**
   * With prettyPrint the Xerces serializer wraps at 65 columns and indents nested elements by two
   * spaces. Without it, an identity Transformer copies the DOM to text as is.
   */
  public synchronized static String toString(Document doc, boolean prettyPrint) throws TransformerException, IOException {
    if (prettyPrint) {
      OutputFormat format = new OutputFormat(doc);
      format.setLineWidth(65);
      format.setIndenting(true);
      format.setIndent(2);
      StringWriter out = new StringWriter();
      org.apache.xml.serialize.XMLSerializer serializer = new org.apache.xml.serialize.XMLSerializer(out, format);
      serializer.serialize(doc);
      return out.toString();
    } else {
      DOMSource source = new DOMSource(doc);
      StreamResult result = new StreamResult(new StringWriter());
      Transformer t = transformerFactory.newTransformer();
      t.transform(source, result);
      return result.getWriter().toString();
    }
  }

  public synchronized static Document createEmptyXML() {
    return domBuilder.newDocument();
  }

  public synchronized static String transform(InputStream xml, InputStream xslt) throws Exception {
    return transform(new InputSource(xml), xslt);
  }

  public synchronized static String transform(String xmlContent, InputStream xslt) throws Exception {
    return transform(new InputSource(new StringReader(xmlContent)), xslt);
  }

  public synchronized static InputStream transformToStream(InputSource xml, InputStream xslt) throws Exception {
    // 2048 is only the starting capacity; the buffer grows to hold the full output, which is then
    // replayed from memory through a ByteArrayInputStream.
    ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
    Result result = new StreamResult(out);
    transform(xml, xslt, result);

    return new ByteArrayInputStream(out.toByteArray());
  }

  public synchronized static InputStream transformToStream(InputStream xml, InputStream xslt) throws Exception {
    return transformToStream(new InputSource(xml), xslt);
  }

  public synchronized static InputStream transformToStream(String xmlContent, InputStream xslt) throws Exception {
    return transformToStream(new InputSource(new StringReader(xmlContent)), xslt);
  }

  /**
   * The input XML goes through the shared builder, so it is read with external entities disabled.
   * The stylesheet is read by the TransformerFactory and compiled anew on every call.
   */
  private synchronized static void transform(InputSource xml, InputStream xslt, Result res) throws Exception {
    Document doc = domBuilder.parse(xml);
    Source xmlSource = new DOMSource(doc);
    Source xsltSource = new StreamSource(xslt);

    Transformer trans = transformerFactory.newTransformer(xsltSource);
    trans.transform(xmlSource, res);
  }

  /**
   * Requires an accessible no-argument constructor on c.
   */
  public synchronized static <T> T initFromElement(Element element, Class<T> c) throws Exception {
    T instance = c.newInstance();
    initFromElement(element, instance);
    return instance;
  }

  /**
   * Each attribute maps to a public one-argument String setter named after the attribute with its
   * first letter upper-cased, e.g. id="7" calls setId("7"). A missing setter makes getMethod throw
   * NoSuchMethodException, which ends the loop.
   */
  public synchronized static void initFromElement(Element element, Object o) throws Exception {
    Class cls = o.getClass();

    for (Attr attr : iterator(element.getAttributes(), Attr.class)) {
      String name = attr.getName();
      name = name.substring(0,1).toUpperCase() + name.substring(1);
      Method m = cls.getMethod("set" + name, String.class);
      m.invoke(o, attr.getValue());
    }
  }

  /**
   * returnClass is never read; it only lets callers write iterator(list, Element.class) to pick T,
   * and each next() casts unchecked.
   */
  public static <T> Iterable<T> iterator(final NodeList l, Class<T> returnClass) {
    return iterator(l);
  }

  public static <T> Iterable<T> iterator(final NodeList l) {
    return new Iterable<T>() {
      public Iterator<T> iterator() {
        return new Iterator<T>() {
          int nextIndex = 0;

          public void remove() { throw new UnsupportedOperationException(); }
          // The length is re-read on every call, so a NodeList that shrinks during iteration ends
          // the loop early.
          public boolean hasNext() { return nextIndex < l.getLength(); }
          public T next() { return (T) l.item(nextIndex++);}
        };
      }
    };
  }


  public static <T> Iterable<T> iterator(final NamedNodeMap l, Class<T> returnClass) {
    return iterator(l);
  }

  /**
   * Same adapter as the NodeList version; initFromElement uses it to walk attributes in the map's
   * index order.
   */
  public static <T> Iterable<T> iterator(final NamedNodeMap l) {
    return new Iterable<T>() {
      public Iterator<T> iterator() {
        return new Iterator<T>() {
          int nextIndex = 0;

          public void remove() { throw new UnsupportedOperationException(); }
          public boolean hasNext() { return nextIndex < l.getLength(); }
          public T next() { return (T) l.item(nextIndex++);}
        };
      }
    };
  }

  public static String escapeTextForXMLInsertion(String text) {
    // The ampersand must be replaced first; otherwise the & in the &lt; and &gt; produced below
    // would be escaped again. For example, a<b&c becomes a&lt;b&amp;c. Quotes are left unchanged.
    text = text.replace("&", "&amp;");
    text = text.replace("<", "&lt;");
    text = text.replace(">", "&gt;");
    return text;
  }
}
