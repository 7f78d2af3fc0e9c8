// Stand-in for the Zendesk Chat SDK v3's attachment (zendesk.chat.Attachment): its URL and, for the
// visitor's own uploads, the local file.
package zendesk.chat;

import java.io.File;

public class Attachment {
  private final String url;
  private final File file;

  public Attachment(String url, File file) {
    this.url = url;
    this.file = file;
  }

  public String getUrl() { return url; }

  public File getFile() { return file; }
}
