// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.Creator (see LiveTex): who wrote a
// message, with the operator for an employee's message.
package ru.livetex.sdk.entity;

public final class Creator {
  private final CreatorType type;

  private final Employee employee;

  public Creator(CreatorType type, Employee employee) {
    this.type = type;
    this.employee = employee;
  }

  public CreatorType getType() {
    return type;
  }

  public Employee getEmployee() {
    return employee;
  }
}
