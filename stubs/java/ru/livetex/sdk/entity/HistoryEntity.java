// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.HistoryEntity (see LiveTex).
package ru.livetex.sdk.entity;

import java.util.List;

public final class HistoryEntity {
  private final List<GenericMessage> messages;

  public HistoryEntity(List<GenericMessage> messages) {
    this.messages = messages;
  }

  public List<GenericMessage> getMessages() {
    return messages;
  }
}
