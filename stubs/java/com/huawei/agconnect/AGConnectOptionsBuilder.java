// Stand-in for Huawei AppGallery Connect's options builder (com.huawei.agconnect:agconnect-core), not
// served by Maven Central. There is no agconnect-services.json: every option reads as null.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
  public AGConnectOptions build(Context context) {
    return new AGConnectOptions();
  }

  /** The app's AppGallery Connect options. */
  public static class AGConnectOptions {
    public String getString(String path) {
      return null;
    }
  }
}
