/*
 * Converts an object graph to a DOM and back by reflection on public getters and setters.
 * serialize turns each readable property into an attribute (String, Integer, Long, Boolean), a
 * nested element (other objects) or a wrapper element with one child per collection item. It skips
 * values that are null or equal to what a newly constructed instance returns. deserialize walks
 * the DOM from the document's first child and picks each element's class from the root's package,
 * the parent's getter return type or, inside lists, the element name. It then feeds attributes and
 * child objects back through matching setters.
 */
package com.jaldemex.nif.util.xmlserializer;

import com.jaldemex.util.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLSerializer {

  public Document serialize(Object root) throws Exception {
    final Document doc = SXML.createEmptyXML();
    serialize(doc, doc, root);
    return doc;
  }

  private Element serialize(Document doc, Node node, Object obj) throws Exception {
    return serialize(doc, node, obj, null);
  }

  public <C> C deserialize(Document doc, Class<C> topClass) throws Exception {
    // The package is taken from topClass's name; e.g. com.x.Config gives com.x, and a root element
    // named config then resolves to com.x.Config.
    String pkg = topClass.getName();
    pkg = pkg.substring(0, pkg.lastIndexOf('.'));

    return (C) deserialize(doc.getFirstChild(), pkg, null);
  }

  private Element serialize(Document doc, Node node, Object obj, String parentSetterName) throws Exception {
    // Root objects and collection items are named after their class with a lower-cased first
    // letter; nested property objects are named after the property instead.
    Element e = doc.createElement(parentSetterName == null ? TextUtils.lowerCaseFirstLetter(TextUtils.simplifyClassName(obj)) : parentSetterName);
    node.appendChild(e);

    Method[] methods = obj.getClass().getMethods();
    for (Method m : methods) {
      // Any public no-argument get* or is* method counts as a property, inherited ones included;
      // getClass is excluded so the Class object is not serialized.
      if (
          (m.getName().startsWith("get") || m.getName().startsWith("is"))
              && m.getGenericParameterTypes().length == 0 &&
              !m.getName().equals("getClass")
          ) {
        String name = m.getName();
        if (name.startsWith("get")) {
          name = name.substring(3);
        } else {
          name = name.substring(2);	//is
        }
        name = TextUtils.lowerCaseFirstLetter(name);

        Object val = m.invoke(obj);
        if (val instanceof Collection) {
          Element collectionElement = doc.createElement(name);
          e.appendChild(collectionElement);
          for (Object o : (Collection) val) {
            serialize(doc, collectionElement, o);
          }
        } else {
          // A new instance is built for every non-collection property, so the class needs a public
          // no-argument constructor. For example, a count that is 0 both here and in a fresh
          // instance produces no attribute.
          Object defaultVal = m.invoke(obj.getClass().newInstance());
          if (val != null && !val.equals(defaultVal)) {
            // Only these four types become attributes. Any other value, such as a Double or an
            // enum, is serialized recursively as a child element named after the property.
            if (val instanceof String || val instanceof Integer || val instanceof Long || val instanceof Boolean) {
              e.setAttribute(name, String.valueOf(val));
            } else {
              serialize(doc, e, val, name);
            }
          }
        }
      }
    }

    return e;
  }

  private Object deserialize(Node node, String pkg, Object parentObject) throws Exception {
    // Element names ending in list, in any case, are read back as an ArrayList, so a collection
    // property comes back as a list only when its name ends that way, e.g. itemList.
    if (isNodeList(node)) {
      ArrayList list = new ArrayList();
      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        // Text nodes, such as whitespace between child elements, are skipped.
        if (!"#text".equals(nl.item(i).getNodeName())) {
          // Items are passed a null parent, so each one's class comes from the package plus its
          // element name with the first letter capitalized.
          list.add(deserialize(nl.item(i), pkg, null));
        }
      }
      return list;

    } else {
      String className;
      if (parentObject != null) {
        // A nested element's class is the return type of the parent's matching getter, e.g. an
        // address element inside a Person uses Person.getAddress().
        className = figureOutClassNameFor(node, parentObject);
      } else {
        // the root node
        className = pkg + '.' + TextUtils.upperCaseFirstLetter(node.getNodeName());
      }

      Class cls = Class.forName(className);
      Object obj = cls.newInstance();

      NamedNodeMap nm = node.getAttributes();
      for (int i = 0; i < nm.getLength(); i++) {
        String name = nm.item(i).getNodeName();
        String value = nm.item(i).getNodeValue();
        // Attribute values arrive as Strings; setMethod converts them when the setter takes an
        // int, long or boolean.
        setMethod(cls, name, obj, value);
      }

      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        String name = nl.item(i).getNodeName();
        if (!name.equals("#text")) {
          Object o = deserialize(nl.item(i), pkg, obj);
          // Child objects are set only after all of this element's attributes.
          setMethod(cls, name, obj, o);
        }
      }
      return obj;
    }
  }

  private String figureOutClassNameFor(Node node, Object parentObject) throws NoSuchMethodException {
    String get = "get" + TextUtils.upperCaseFirstLetter(node.getNodeName());
    Method m = parentObject.getClass().getMethod(get);
    return m.getReturnType().getName();
  }

  private void setMethod(Class cls, String name, Object obj, Object val) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    try {
      // The value's exact runtime class is tried first, so a String with setName(String) or an
      // ArrayList with setItems(ArrayList) matches here.
      Method m = cls.getMethod("set" + TextUtils.upperCaseFirstLetter(name), val.getClass());
      m.invoke(obj, val);

    } catch (NoSuchMethodException e) {
      // Non-String values fall back to any same-named one-parameter setter whose type accepts
      // them, e.g. an ArrayList into setItems(List). If none matches, the value is dropped without
      // error.
      if (val.getClass() != String.class) {
        for (Method m : cls.getMethods()) {
          if (m.getName().equals("set" + TextUtils.upperCaseFirstLetter(name)) && m.getParameterTypes().length == 1
              && m.getParameterTypes()[0].isAssignableFrom(val.getClass())) {
            m.invoke(obj, val);
            return;
          }
        }
        return;
      }
      // Strings are tried as Integer/int, then Long/long, then Boolean/boolean; e.g. count="5"
      // with setCount(int) calls setCount(5). Text that fails to parse throws
      // NumberFormatException. Boolean.valueOf gives false for anything but true in any case. If
      // no setter exists, the value is ignored.
      try {
        Method m = getSetter(cls, name, Integer.class, int.class);
        m.invoke(obj, Integer.parseInt(String.valueOf(val)));
      } catch (NoSuchMethodException integerEx) {
        try {
          Method m = getSetter(cls, name, Long.class, long.class);
          m.invoke(obj, Long.parseLong(String.valueOf(val)));
        } catch (NoSuchMethodException longEx) {
          try {
            Method m = getSetter(cls, name, Boolean.class, boolean.class);
            m.invoke(obj, Boolean.valueOf(String.valueOf(val)));
          } catch (NoSuchMethodException booleanEx) {
          }
        }

      }
    }
  }

  /**
   * The boxed parameter type is looked up before the primitive one; only the primitive lookup's
   * NoSuchMethodException reaches the caller.
   */
  private Method getSetter(Class cls, String name, Class boxedType, Class primitiveType) throws NoSuchMethodException {
    try {
      return cls.getMethod("set" + TextUtils.upperCaseFirstLetter(name), boxedType);
    } catch (NoSuchMethodException e) {
      return cls.getMethod("set" + TextUtils.upperCaseFirstLetter(name), primitiveType);
    }
  }

  private boolean isNodeList(Node node) {
    // Any suffix match counts, so itemList, LIST and playlist are all treated as lists.
    return node.getNodeName().toLowerCase().endsWith("list");
  }

}
