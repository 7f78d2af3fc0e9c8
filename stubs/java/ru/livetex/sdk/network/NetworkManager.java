// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.network.NetworkManager (see LiveTex): the
// connection to the chat service, kept in memory. Connecting answers the visitor's token (the same
// for one instance) and reports CONNECTED; a forced disconnect reports DISCONNECTED.
package ru.livetex.sdk.network;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import java.util.UUID;
import ru.livetex.sdk.logic.LiveTexMessagesHandler;

public final class NetworkManager {
  public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
  }

  private final Subject<ConnectionState> connectionState = PublishSubject.<ConnectionState>create().toSerialized();

  private final ApiManager apiManager = new ApiManager();

  private final LiveTexMessagesHandler messagesHandler;

  private volatile String visitorToken;

  public NetworkManager(LiveTexMessagesHandler messagesHandler) {
    this.messagesHandler = messagesHandler;
  }

  /** Connects the visitor with {@code customVisitorToken}; answers the visitor token of the session. */
  public Single<String> connect(String customVisitorToken, AuthTokenType authTokenType) {
    return Single.fromCallable(() -> {
      connectionState.onNext(ConnectionState.CONNECTING);
      if (visitorToken == null) {
        visitorToken = authTokenType == AuthTokenType.CUSTOM && customVisitorToken != null
            ? customVisitorToken : UUID.randomUUID().toString();
      }
      messagesHandler.onConnected();
      connectionState.onNext(ConnectionState.CONNECTED);
      return visitorToken;
    });
  }

  public void forceDisconnect() {
    connectionState.onNext(ConnectionState.DISCONNECTED);
  }

  public Observable<ConnectionState> connectionState() {
    return connectionState;
  }

  public ApiManager getApiManager() {
    return apiManager;
  }
}
