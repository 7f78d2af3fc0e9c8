package com.meldalor.signup.api.domain.uc;

import androidx.annotation.Nullable;

/**
 * The address of the sign-up web process, or null when the content sets none. Java, because the
 * callers read it both as {@code getSignUpProcessUrlUC()} and as the property
 * {@code signUpProcessUrlUC}.
 */
public interface ISignUpProcessUrlUC {
  @Nullable
  String getSignUpProcessUrlUC();
}
