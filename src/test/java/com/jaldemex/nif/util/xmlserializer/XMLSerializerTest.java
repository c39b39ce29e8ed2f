/*
 * Round trips beans through XMLSerializer and SXML text, and checks both the XML shape and the
 * values read back.
 */
package com.jaldemex.nif.util.xmlserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.jaldemex.example.Address;
import com.jaldemex.example.ContactCard;
import com.jaldemex.example.Person;
import com.jaldemex.example.Phone;

public class XMLSerializerTest {

  @Test
  public void roundTripsABeanGraph() throws Exception {
    Address address = new Address();
    address.setCity("Oslo");
    Person person = new Person();
    person.setName("Kari");
    person.setAge(41);
    // 5000000000 is past the int range, so a truncated Long would show up on read back.
    person.setId(5000000000L);
    person.setAddress(address);
    ArrayList<Phone> phones = new ArrayList<Phone>();
    phones.add(new Phone("111"));
    phones.add(new Phone("222"));
    person.setPhonelist(phones);

    XMLSerializer serializer = new XMLSerializer();
    String xml = SXML.toString(serializer.serialize(person));
    // Simple values become attributes on an element named after the class with a lower-case first
    // letter. Here they are expected in the order age, id, name.
    assertTrue(xml, xml.contains("<person age=\"41\" id=\"5000000000\" name=\"Kari\">"));
    // The null street is left out, so the address is a self-closing element that carries only
    // city.
    assertTrue(xml, xml.contains("<address city=\"Oslo\"/>"));

    Person back = serializer.deserialize(SXML.loadXML(xml), Person.class);
    assertEquals("Kari", back.getName());
    assertEquals(Integer.valueOf(41), back.getAge());
    assertEquals(Long.valueOf(5000000000L), back.getId());
    assertEquals("Oslo", back.getAddress().getCity());
    // An attribute that was never written leaves the property null.
    assertNull(back.getAddress().getStreet());
    assertEquals(2, back.getPhonelist().size());
    assertEquals("111", back.getPhonelist().get(0).getNumber());
    assertEquals("222", back.getPhonelist().get(1).getNumber());
  }

  @Test
  public void roundTripsTwoWordNamesPrimitivesBooleansAndListSetters() throws Exception {
    ContactCard card = new ContactCard();
    card.setFirstName("Kari");
    card.setRingCount(3);
    card.setFavourite(true);
    // Arrays.asList gives a fixed-size List, not an ArrayList, which exercises a setter typed as
    // List.
    card.setPhoneList(Arrays.asList(new Phone("111")));

    XMLSerializer serializer = new XMLSerializer();
    // Serialize, print, parse and deserialize happen in one chain. This covers a camel-case
    // property, an int primitive, a boolean read through isFavourite, and the List setter.
    ContactCard back = serializer.deserialize(SXML.loadXML(SXML.toString(serializer.serialize(card))), ContactCard.class);
    assertEquals("Kari", back.getFirstName());
    assertEquals(3, back.getRingCount());
    assertTrue(back.isFavourite());
    assertEquals("111", back.getPhoneList().get(0).getNumber());
  }
}
