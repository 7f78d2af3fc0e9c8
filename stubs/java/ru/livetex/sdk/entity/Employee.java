// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.Employee (see LiveTex).
package ru.livetex.sdk.entity;

public final class Employee {
  private final String name;

  public Employee(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
