// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.entity.ResponseEntity (see LiveTex).
package ru.livetex.sdk.entity;

public final class ResponseEntity {
  private final String error;

  public ResponseEntity(String error) {
    this.error = error;
  }

  /** The service's error text; null when the request succeeded. */
  public String getError() {
    return error;
  }
}
