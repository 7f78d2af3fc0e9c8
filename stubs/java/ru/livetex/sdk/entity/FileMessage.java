// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.FileMessage (see LiveTex).
package ru.livetex.sdk.entity;

import java.util.Date;

public final class FileMessage extends GenericMessage {
  private final String url;

  private final String name;

  public FileMessage(String id, Date createdAt, Creator creator, String url, String name) {
    super(id, createdAt, creator);
    this.url = url;
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public String getName() {
    return name;
  }
}
