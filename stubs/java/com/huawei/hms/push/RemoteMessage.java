// Stand-in for Huawei's push message (com.huawei.hms.push.RemoteMessage, from com.huawei.hms:push),
// which Maven Central does not serve: the message's data as a map.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
  private final Map<String, String> data;

  public RemoteMessage(Map<String, String> data) {
    this.data = Collections.unmodifiableMap(data);
  }

  public Map<String, String> getDataOfMap() {
    return data;
  }
}
