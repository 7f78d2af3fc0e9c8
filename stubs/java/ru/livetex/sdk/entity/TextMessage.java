// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.TextMessage (see LiveTex).
package ru.livetex.sdk.entity;

import java.util.Date;

public final class TextMessage extends GenericMessage {
  private final String content;

  public TextMessage(String id, Date createdAt, Creator creator, String content) {
    super(id, createdAt, creator);
    this.content = content;
  }

  public String getContent() {
    return content;
  }
}
