// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.Department (see LiveTex).
package ru.livetex.sdk.entity;

public final class Department {
  private final String id;

  public Department(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
