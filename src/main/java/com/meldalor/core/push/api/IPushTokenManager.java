package com.meldalor.core.push.api;

import androidx.annotation.Nullable;

import com.meldalor.core.push.api.models.ServiceType;

import io.reactivex.Maybe;

/**
 * The device's push token: fetched from the push service the device has, and the last one known.
 * Java, because callers read the token streams as properties ({@code pushTokenManager.pushToken})
 * while the manager implements them as getters.
 */
public interface IPushTokenManager {
  /** The token of the device's push service; empty when the device has none. */
  Maybe<String> getPushToken();

  @Nullable
  String getLastKnownToken();

  void putToken(@Nullable String token);

  ServiceType getServiceType();
}
