package com.meldalor.core.clock.api;

/**
 * The app's notion of "now" in epoch milliseconds.
 * Kotlin callers use both the getter name and the property name, hence a Java interface.
 */
public interface IClock {
  long getCurrentTimeMillis();

  default long currentTimeMillis() {
    return getCurrentTimeMillis();
  }
}
