// Stand-in for Huawei's HMS push token client (com.huawei.hms.aaid.HmsInstanceId, from
// com.huawei.hms:push), which Maven Central does not serve. HMS Core's push service issues one token
// per install of the app: made on the first request and kept in the app's data, so it goes with a
// reinstall or a clearing of the app's data.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class HmsInstanceId {
  private final Context context;

  private HmsInstanceId(Context context) {
    this.context = context.getApplicationContext();
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId(context);
  }

  public synchronized String getToken(String appId, String scope) {
    SharedPreferences prefs = context.getSharedPreferences("hms_push_token", Context.MODE_PRIVATE);
    String token = prefs.getString("token", null);
    if (token == null) {
      token = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("token", token).commit();
    }
    return token;
  }
}
