// Stand-in for the Zendesk Chat SDK v3's zendesk.chat.DeliveryStatus.
package zendesk.chat;

public enum DeliveryStatus {
  PENDING,
  DELIVERED,
  FAILED_UNKNOWN_REASON
}
