// Stand-in for Huawei's HMS push token client (com.huawei.hms.aaid.HmsInstanceId, from
// com.huawei.hms:push), which Maven Central does not serve. There is no HMS Core to ask for a
// token, so getToken fails as it does on a device without HMS Core.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
  private HmsInstanceId() {}

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId();
  }

  public String getToken(String appId, String scope) {
    throw new IllegalStateException("HMS Core is not available");
  }
}
