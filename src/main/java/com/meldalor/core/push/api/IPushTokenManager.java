package com.meldalor.core.push.api;

import androidx.annotation.Nullable;

import com.meldalor.core.push.api.models.ServiceType;

import io.reactivex.Maybe;

/**
 * The device's push token: asked of the push service the device has (and kept), the one last
 * kept, and which service that is.
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IPushTokenManager {
  /** A fresh token from the device's push service (kept); empty when the device has none. */
  Maybe<String> getPushToken();

  @Nullable
  String getLastKnownToken();

  void putToken(@Nullable String token);

  ServiceType getServiceType();
}
