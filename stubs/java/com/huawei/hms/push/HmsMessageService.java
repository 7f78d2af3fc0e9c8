// Stand-in for Huawei's push message service base (com.huawei.hms.push.HmsMessageService, from
// com.huawei.hms:push), which Maven Central does not serve: an Android service whose callbacks the
// app overrides; the push service stand-in (HmsInstanceId) sends no messages, so nothing calls them.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
  @Override
  public void onCreate() {
    super.onCreate();
  }

  public void onMessageReceived(RemoteMessage message) {}

  public void onNewToken(String token) {}

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
