// Stand-in for the LiveTex chat SDK (ru.livetex.sdk.LiveTex, ru.livetex:sdk), which Maven Central
// does not serve. Only what the app calls: the builder, the instance, its network manager and
// messages handler. There is no LiveTex service: the instance answers in memory (see
// LiveTexMessagesHandler).
package ru.livetex.sdk;

import ru.livetex.sdk.logic.LiveTexMessagesHandler;
import ru.livetex.sdk.network.NetworkManager;

public final class LiveTex {
  private static volatile LiveTex instance;

  private final String touchpoint;

  private final String deviceToken;

  private final LiveTexMessagesHandler messagesHandler = new LiveTexMessagesHandler();

  private final NetworkManager networkManager = new NetworkManager(messagesHandler);

  private LiveTex(String touchpoint, String deviceToken) {
    this.touchpoint = touchpoint;
    this.deviceToken = deviceToken;
  }

  /** The instance the last {@link Builder#build()} made. */
  public static LiveTex getInstance() {
    LiveTex result = instance;
    if (result == null) {
      throw new IllegalStateException("LiveTex is not built");
    }
    return result;
  }

  public NetworkManager getNetworkManager() {
    return networkManager;
  }

  public LiveTexMessagesHandler getMessagesHandler() {
    return messagesHandler;
  }

  public static final class Builder {
    private final String touchpoint;

    private String deviceToken;

    public Builder(String touchpoint) {
      this.touchpoint = touchpoint;
    }

    public Builder setDeviceToken(String deviceToken) {
      this.deviceToken = deviceToken;
      return this;
    }

    public void build() {
      instance = new LiveTex(touchpoint, deviceToken);
    }
  }
}
