package com.jaldemex.example;

import java.util.List;

/**
 * A bean for the serializer test: names of two words, a primitive, a boolean and a List setter.
 */
public class ContactCard {
  private String firstName;
  private int ringCount;
  private boolean favourite;
  private List<Phone> phoneList;

  public String getFirstName() { return firstName; }
  public void setFirstName(String firstName) { this.firstName = firstName; }

  public int getRingCount() { return ringCount; }
  public void setRingCount(int ringCount) { this.ringCount = ringCount; }

  public boolean isFavourite() { return favourite; }
  public void setFavourite(boolean favourite) { this.favourite = favourite; }

  public List<Phone> getPhoneList() { return phoneList; }
  public void setPhoneList(List<Phone> phoneList) { this.phoneList = phoneList; }
}
