package com.jaldemex.example;

/**
 * A bean for the example and the serializer test.
 */
public class Phone {
  private String number;

  public Phone() {
  }

  public Phone(String number) {
    this.number = number;
  }

  public String getNumber() { return number; }
  public void setNumber(String number) { this.number = number; }
}
