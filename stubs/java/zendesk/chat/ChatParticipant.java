// Stand-in for the Zendesk Chat SDK v3's zendesk.chat.ChatParticipant.
package zendesk.chat;

public enum ChatParticipant {
  AGENT,
  VISITOR,
  SYSTEM,
  TRIGGER
}
