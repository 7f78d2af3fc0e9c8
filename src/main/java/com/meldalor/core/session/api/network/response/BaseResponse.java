package com.meldalor.core.session.api.network.response;

import androidx.annotation.Nullable;

/**
 * The fields every answer of the client API carries: an error code (absent or 0 on success),
 * the error value and the message for the user.
 */
public class BaseResponse {
  @Nullable
  private Integer errorCode;

  @Nullable
  private String errorValue;

  @Nullable
  private String errorMessage;

  /** What the call did, where the API says it ("session info", "session created", ...). */
  @Nullable
  private String result;

  @Nullable
  public Integer getErrorCode() {
    return errorCode;
  }

  @Nullable
  public String getErrorValue() {
    return errorValue;
  }

  @Nullable
  public String getErrorMessage() {
    return errorMessage;
  }

  @Nullable
  public String getResult() {
    return result;
  }

  public boolean isSuccess() {
    return errorCode == null || errorCode == 0;
  }
}
