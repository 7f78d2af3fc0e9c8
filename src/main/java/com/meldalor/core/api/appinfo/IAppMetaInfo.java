package com.meldalor.core.api.appinfo;

import java.util.List;

/**
 * What the build knows about itself: variant, channel, version and the checks it allows.
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IAppMetaInfo {
  AppVariant getAppVariant();

  boolean isDebug();

  boolean isRunningTestApi();

  DistributionChannel getDistributionChannel();

  String getApplicationId();

  String getVersionName();

  SemanticBuildNumber getSemanticBuildNumber();

  boolean isTablet();

  boolean getShouldUseGeoBlockOnDebug();

  List<String> getSupportedLocales();

  boolean isRootDeviceEnabled();

  boolean isEmulatorEnabled();

  List<String> getDefaultCountriesIso();

  HttpAuthCredentials getHttpAuthCredentials();
}
