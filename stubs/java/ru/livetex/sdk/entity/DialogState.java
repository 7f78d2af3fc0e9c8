// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.DialogState (see LiveTex).
package ru.livetex.sdk.entity;

public final class DialogState {
  public enum DialogStatus {
    UNASSIGNED,
    QUEUE,
    ASSIGNED,
    BOT
  }

  private final DialogStatus status;

  private final Employee employee;

  public DialogState(DialogStatus status, Employee employee) {
    this.status = status;
    this.employee = employee;
  }

  public DialogStatus getStatus() {
    return status;
  }

  /** The operator the dialog is assigned to, if any. */
  public Employee getEmployee() {
    return employee;
  }
}
