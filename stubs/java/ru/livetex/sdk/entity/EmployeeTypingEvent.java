// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.EmployeeTypingEvent (see LiveTex).
package ru.livetex.sdk.entity;

public final class EmployeeTypingEvent {
}
