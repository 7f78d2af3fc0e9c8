package com.meldalor.core.clock.api;

/**
 * A clock that can be brought in line with a reference time; the host asks for it each time it
 * comes to the foreground.
 */
public interface ISynchronizableClock extends IClock {
  void synchronizeClock();
}
