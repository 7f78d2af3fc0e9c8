// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.CreatorType (see LiveTex).
package ru.livetex.sdk.entity;

public enum CreatorType {
  VISITOR,
  EMPLOYEE,
  BOT,
  SYSTEM
}
