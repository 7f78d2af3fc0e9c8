// Stand-in for the Zendesk Chat SDK v3's chat log entry (zendesk.chat.ChatLog, com.zendesk:chat),
// which Maven Central does not serve: the entry kinds and the fields the app reads.
package zendesk.chat;

public class ChatLog {
  public enum Type {
    MESSAGE,
    ATTACHMENT_MESSAGE,
    COMMENT,
    OPTIONS_MESSAGE,
    MEMBER_JOIN,
    MEMBER_LEAVE,
    RATING_REQUEST,
    RATING
  }

  private final String id;
  private final Type type;
  private final ChatParticipant chatParticipant;
  private final String displayName;
  private final long createdTimestamp;
  private final DeliveryStatus deliveryStatus;

  public ChatLog(String id, Type type, ChatParticipant chatParticipant, String displayName,
      long createdTimestamp, DeliveryStatus deliveryStatus) {
    this.id = id;
    this.type = type;
    this.chatParticipant = chatParticipant;
    this.displayName = displayName;
    this.createdTimestamp = createdTimestamp;
    this.deliveryStatus = deliveryStatus;
  }

  public String getId() { return id; }

  public Type getType() { return type; }

  public ChatParticipant getChatParticipant() { return chatParticipant; }

  public String getDisplayName() { return displayName; }

  public long getCreatedTimestamp() { return createdTimestamp; }

  public DeliveryStatus getDeliveryStatus() { return deliveryStatus; }

  public static class Message extends ChatLog {
    private final String message;

    public Message(String id, ChatParticipant chatParticipant, String displayName, long createdTimestamp,
        DeliveryStatus deliveryStatus, String message) {
      super(id, Type.MESSAGE, chatParticipant, displayName, createdTimestamp, deliveryStatus);
      this.message = message;
    }

    public String getMessage() { return message; }
  }

  public static class AttachmentMessage extends ChatLog {
    private final Attachment attachment;

    public AttachmentMessage(String id, ChatParticipant chatParticipant, String displayName, long createdTimestamp,
        DeliveryStatus deliveryStatus, Attachment attachment) {
      super(id, Type.ATTACHMENT_MESSAGE, chatParticipant, displayName, createdTimestamp, deliveryStatus);
      this.attachment = attachment;
    }

    public Attachment getAttachment() { return attachment; }
  }
}
