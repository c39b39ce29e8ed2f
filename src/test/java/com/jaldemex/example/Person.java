/*
 * Holds the values that the example and the serializer test round trip: boxed numbers, a nested
 * Address and a list of Phone.
 */
package com.jaldemex.example;

import java.util.ArrayList;

/**
 * A bean for the example and the serializer test.
 */
public class Person {
  private String name;
  private Integer age;
  /**
   * Long rather than Integer, so ids past the int range, such as 5000000000 in the test, survive
   * the trip.
   */
  private Long id;
  private Address address;
  private ArrayList<Phone> phonelist;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  public Integer getAge() { return age; }
  public void setAge(Integer age) { this.age = age; }

  public Long getId() { return id; }
  public void setId(Long id) { this.id = id; }

  public Address getAddress() { return address; }
  public void setAddress(Address address) { this.address = address; }

  public ArrayList<Phone> getPhonelist() { return phonelist; }
  /**
   * The parameter is ArrayList, not List, so deserialization must build that concrete type.
   */
  public void setPhonelist(ArrayList<Phone> phonelist) { this.phonelist = phonelist; }
}
