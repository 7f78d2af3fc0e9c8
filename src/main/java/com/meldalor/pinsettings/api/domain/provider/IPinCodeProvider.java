package com.meldalor.pinsettings.api.domain.provider;

import com.meldalor.pinsettings.api.domain.data.PinTimeout;

import io.reactivex.Observable;

/**
 * The app's PIN: whether one is set, setting, checking and deleting it, how long the app may stay
 * away before it asks again, and the biometric unlock that stands in for it.
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IPinCodeProvider {
  boolean isPinCreated();

  /** Stores [pin] as the app's PIN; false if it could not be stored. */
  boolean createPin(String pin);

  /** Whether [pin] is the stored PIN. */
  boolean isPinCorrect(String pin);

  /** Removes the PIN (and with it the biometric unlock); false if it could not be removed. */
  boolean deletePin();

  PinTimeout getPinTimeout();

  /** False if the timeout could not be stored. */
  boolean setPinTimeout(PinTimeout timeout);

  boolean isBiometricsEnabled();

  boolean getHasBiometricsEverBeenEnabled();

  void enableBiometrics();

  /** Turns the biometric unlock on; [isProgrammatically] when the app did it, not the user's switch. */
  void enableBiometrics(boolean isProgrammatically);

  void disableBiometrics();

  /** Emits whether the biometric unlock was last turned on by the app rather than by the user. */
  Observable<Boolean> getRxIsBiometricsWasEnabledProgrammatically();

  /** Milliseconds since the biometric prompt was last locked out (a large value when it never was). */
  long getBiometricsLockRemainingTime();

  /** Records that the biometric prompt has just been locked out. */
  void updateBiometricsLockTime();

  /** Called when the lock screen shows: an app-made biometric switch has then been seen. */
  void notifyOnPinDisplayed();
}
