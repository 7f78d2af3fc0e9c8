// Stand-in for the Zendesk Chat SDK v3 (zendesk.chat.Chat, com.zendesk:chat), which Maven Central
// does not serve. Only what the app calls: Chat.init; there is no chat service to connect to.
package zendesk.chat;

import android.content.Context;

public final class Chat {
  private Chat() {}

  public static void init(Context context, String accountKey) {}
}
