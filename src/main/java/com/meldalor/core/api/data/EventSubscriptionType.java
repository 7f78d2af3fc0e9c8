package com.meldalor.core.api.data;

/**
 * What a client follows of an event: nothing, its start, its process, its result, or all of it
 * (favourite). Written in Java: callers read {@link #isRemoteSubscription()} both as a property and
 * as a call.
 */
public enum EventSubscriptionType {
  NO_FAVORITE,
  EVENT_START,
  EVENT_PROCESS,
  EVENT_RESULT,
  FAVORITE;

  /**
   * Whether the server's subscription service sends this one's pushes (start, process, result);
   * following as a favourite, or not at all, stays on the device.
   */
  public boolean isRemoteSubscription() {
    return this == EVENT_START || this == EVENT_PROCESS || this == EVENT_RESULT;
  }
}
