// Stand-in for Huawei Push Kit's instance id (com.huawei.hms:push), not served by Maven Central.
// There is no HMS Core on the device: asking for a token fails as the SDK does without it.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
  private HmsInstanceId() {
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId();
  }

  public String getToken(String appId, String scope) throws Exception {
    throw new Exception("HMS Core is not installed");
  }
}
