/*
 * Builds a Person with an Address and two Phones, turns it into XML text with XMLSerializer and
 * SXML, then parses that text back into a Document. The same Document feeds both deserialization
 * into a new Person and an XPath query. Last, a stylesheet is loaded through a resource loader and
 * applied to the XML string.
 */
package com.jaldemex.example;

import java.util.ArrayList;

import org.w3c.dom.Document;

import com.jaldemex.nif.util.xmlserializer.SXML;
import com.jaldemex.nif.util.xmlserializer.XMLSerializer;
import com.jaldemex.util.resourceloader.GeneralResourceLoader;

/**
 * Shows the library in use: an object graph to XML and back, an XPath query and an XSLT transform.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    Address address = new Address();
    address.setStreet("12 Harbour Road");
    address.setCity("Portsmouth");

    Person person = new Person();
    person.setName("Ada Lindqvist");
    person.setAge(37);
    // The L suffix is required: 9000000001 is past Integer.MAX_VALUE (2147483647), so without it
    // the literal does not compile.
    person.setId(9000000001L);
    person.setAddress(address);
    ArrayList<Phone> phones = new ArrayList<Phone>();
    phones.add(new Phone("+44 23 9200 1000"));
    phones.add(new Phone("+44 7700 900123"));
    person.setPhonelist(phones);

    XMLSerializer serializer = new XMLSerializer();
    String xml = SXML.toString(serializer.serialize(person));
    System.out.println("Serialized:");
    System.out.println(xml);

    Document doc = SXML.loadXML(xml);
    Person back = serializer.deserialize(doc, Person.class);
    // Each chained getter throws if the round trip left the address or phone list null or empty.
    System.out.println("Read back: name=" + back.getName() + ", age=" + back.getAge() + ", id=" + back.getId()
        + ", city=" + back.getAddress().getCity() + ", phones=" + back.getPhonelist().size()
        + " (first " + back.getPhonelist().get(0).getNumber() + ")");

    System.out.println("XPath /person/address/@street: " + SXML.getXPathString(doc, "/person/address/@street"));

    // With base "example", the name "person.xsl" resolves to example/person.xsl, as
    // ResourceLoaderTest checks.
    GeneralResourceLoader loader = new GeneralResourceLoader(Example.class, "example");
    System.out.println("Transformed: " + SXML.transform(xml, loader.getResourceStream("person.xsl")));
  }
}
