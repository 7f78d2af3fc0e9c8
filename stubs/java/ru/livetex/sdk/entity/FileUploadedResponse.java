// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.FileUploadedResponse (see LiveTex).
package ru.livetex.sdk.entity;

public final class FileUploadedResponse {
  private final String fileUrl;

  private final String name;

  public FileUploadedResponse(String fileUrl, String name) {
    this.fileUrl = fileUrl;
    this.name = name;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getName() {
    return name;
  }
}
