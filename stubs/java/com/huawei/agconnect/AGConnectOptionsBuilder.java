// Stand-in for Huawei AppGallery Connect core (com.huawei.agconnect:agconnect-core), which Maven
// Central does not serve. Only what the app calls: the options read from the app's
// agconnect-services.json; this build ships none, so every value is absent (null).
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
  public AGConnectOptions build(Context context) {
    return new AGConnectOptions();
  }

  public static class AGConnectOptions {
    public String getString(String path) {
      return null;
    }
  }
}
