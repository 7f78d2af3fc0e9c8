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

  public boolean isSuccess() {
    return errorCode == null || errorCode == 0;
  }
}
