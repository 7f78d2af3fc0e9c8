// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.DepartmentRequestEntity (see LiveTex).
package ru.livetex.sdk.entity;

import java.util.List;

public final class DepartmentRequestEntity {
  private final List<Department> departments;

  public DepartmentRequestEntity(List<Department> departments) {
    this.departments = departments;
  }

  public List<Department> getDepartments() {
    return departments;
  }
}
