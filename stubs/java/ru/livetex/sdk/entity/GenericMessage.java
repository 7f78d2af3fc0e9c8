// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.GenericMessage (see LiveTex): one
// message of the dialog's history.
package ru.livetex.sdk.entity;

import java.util.Date;

public abstract class GenericMessage {
  private final String id;

  private final Date createdAt;

  private final Creator creator;

  protected GenericMessage(String id, Date createdAt, Creator creator) {
    this.id = id;
    this.createdAt = createdAt;
    this.creator = creator;
  }

  public String getId() {
    return id;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public Creator getCreator() {
    return creator;
  }
}
