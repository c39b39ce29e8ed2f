/*
 * Checks the static SXML helpers on a small shop document: loading from four kinds of source,
 * indented and flat printing, XPath, XSLT to a string or a stream, filling beans from attributes,
 * iterating DOM lists, and escaping. The XML and XSLT constants are shared by several tests. The
 * helpers bytes and text convert between strings and streams as UTF-8.
 */
package com.jaldemex.nif.util.xmlserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.jaldemex.example.Address;

public class SXMLTest {
  /**
   * Two items, "a" and "b", with no whitespace between them, so the tests can count exactly two
   * child nodes and pick "b" as item 2.
   */
  private static final String XML = "<shop open=\"true\"><item>a</item><item>b</item></shop>";
  /**
   * Text output writes no XML declaration, and each item's value is followed by ';', so every
   * transform must yield exactly "a;b;".
   */
  private static final String XSLT = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
      + "<xsl:output method=\"text\"/><xsl:template match=\"/shop\">"
      + "<xsl:for-each select=\"item\"><xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>";

  /**
   * JUnit makes a fresh folder before each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void loadsFromEverySource() throws Exception {
    File file = tmp.newFile("shop.xml");
    FileWriter w = new FileWriter(file);
    w.write(XML);
    w.close();

    List<Document> docs = new ArrayList<Document>();
    docs.add(SXML.loadXML(file));
    docs.add(SXML.loadXML(XML));
    docs.add(SXML.loadXML(bytes(XML)));
    docs.add(SXML.loadXML(new InputSource(new StringReader(XML))));
    for (Document doc : docs) {
      assertEquals("shop", doc.getDocumentElement().getNodeName());
      assertEquals(2, doc.getElementsByTagName("item").getLength());
    }
    // A new empty document has no root element yet.
    assertEquals(null, SXML.createEmptyXML().getDocumentElement());
  }

  @Test
  public void printsIndentedOrOnOneLine() throws Exception {
    // The attributes make one line too long to fit. The printer must indent the child by two
    // spaces, move attributes from x4 onward to a line indented by four, and keep every line at 65
    // characters or fewer.
    String b = "<b x1=\"aaaaaaaaaa\" x2=\"bbbbbbbbbbbb\" x3=\"cccccccccccc\" x4=\"dddddddddddd\""
        + " x5=\"eeeeeeeeeeee\" x6=\"ffffffffffff\" x7=\"gggggggggg\" x8=\"hhhhhhhhhhh\"/>";
    Document doc = SXML.loadXML("<a>" + b + "</a>");
    String pretty = SXML.toString(doc);
    assertTrue(pretty, pretty.contains("<a>\n  <b x1="));
    assertTrue(pretty, pretty.contains("\n    x4="));
    for (String line : pretty.split("\n")) {
      assertTrue(line, line.length() <= 65);
    }
    String flat = SXML.toString(doc, false);
    assertFalse(flat, flat.contains("\n"));
    // endsWith allows output ahead of the root, but the markup itself must come back unchanged, in
    // attribute order and self-closing form.
    assertTrue(flat, flat.endsWith("<a>" + b + "</a>"));
  }

  @Test
  public void evaluatesXPath() throws Exception {
    Document doc = SXML.loadXML(XML);
    assertEquals(2, SXML.getXPathNodes(doc, "/shop/item").getLength());
    assertEquals("b", SXML.getXPathString(doc, "/shop/item[2]"));
    assertTrue(SXML.getXPathBoolean(doc, "/shop/@open = 'true'"));
    // Under XPath, an empty node set converts to false, so a path that matches nothing gives
    // false.
    assertFalse(SXML.getXPathBoolean(doc, "/shop/missing"));
  }

  @Test
  public void transformsEveryInputToStringAndStream() throws Exception {
    // Each of the three input forms must give the same text, whether the result is returned as a
    // String or as a stream.
    assertEquals("a;b;", SXML.transform(XML, bytes(XSLT)));
    assertEquals("a;b;", SXML.transform(bytes(XML), bytes(XSLT)));
    assertEquals("a;b;", SXML.transform(new InputSource(new StringReader(XML)), bytes(XSLT)));
    assertEquals("a;b;", text(SXML.transformToStream(XML, bytes(XSLT))));
    assertEquals("a;b;", text(SXML.transformToStream(bytes(XML), bytes(XSLT))));
    assertEquals("a;b;", text(SXML.transformToStream(new InputSource(new StringReader(XML)), bytes(XSLT))));
  }

  @Test
  public void initsBeanFromAttributes() throws Exception {
    Element e = SXML.loadXML("<address street=\"Main 1\" city=\"Bergen\"/>").getDocumentElement();
    // Each attribute name is matched to a setter: street to setStreet, city to setCity.
    Address a = SXML.initFromElement(e, Address.class);
    assertEquals("Main 1", a.getStreet());
    assertEquals("Bergen", a.getCity());

    Address b = new Address();
    SXML.initFromElement(e, b);
    assertEquals("Bergen", b.getCity());

    // Address has no setter for zip. The whole call must fail with NoSuchMethodException, even
    // though street and city could still be set.
    e.setAttribute("zip", "5003");
    try {
      SXML.initFromElement(e, new Address());
      fail("an attribute with no setter");
    } catch (NoSuchMethodException expected) {
    }
  }

  @Test
  public void iteratesNodeListsAndNamedNodeMaps() throws Exception {
    Element shop = SXML.loadXML("<shop a=\"1\" b=\"2\"><item>x</item><item>y</item></shop>").getDocumentElement();
    String texts = "";
    for (Element item : SXML.iterator(shop.getElementsByTagName("item"), Element.class)) {
      texts += item.getTextContent();
    }
    assertEquals("xy", texts);
    int count = 0;
    // The untyped overload yields plain Nodes. The count is 2 because the markup has no whitespace
    // text between the items.
    for (Object o : SXML.iterator(shop.getChildNodes())) {
      assertTrue(o instanceof Node);
      count++;
    }
    assertEquals(2, count);
    String names = "";
    for (Attr attr : SXML.iterator(shop.getAttributes(), Attr.class)) {
      names += attr.getName() + "=" + attr.getValue();
    }
    assertEquals("a=1b=2", names);

    Iterator<Node> nodes = SXML.<Node>iterator(shop.getChildNodes()).iterator();
    Iterator<Node> attrs = SXML.<Node>iterator(shop.getAttributes()).iterator();
    // For node lists and attribute maps alike, remove after next must throw
    // UnsupportedOperationException.
    for (Iterator<Node> it : new Iterator[] {nodes, attrs}) {
      assertTrue(it.hasNext());
      it.next();
      try {
        it.remove();
        fail("remove is unsupported");
      } catch (UnsupportedOperationException expected) {
      }
    }
  }

  @Test
  public void escapesMarkup() {
    // Every &, < and > is escaped, including the & of an existing entity, so "&lt;" becomes
    // "&amp;lt;".
    assertEquals("a &amp;lt; &lt;b&gt; &amp; c", SXML.escapeTextForXMLInsertion("a &lt; <b> & c"));
  }

  private static InputStream bytes(String s) throws Exception {
    return new ByteArrayInputStream(s.getBytes("UTF-8"));
  }

  private static String text(InputStream in) throws Exception {
    return new String(in.readAllBytes(), "UTF-8");
  }
}
