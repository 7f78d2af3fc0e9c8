package com.meldalor.core.commons.device;

/**
 * The device and install facts that requests carry (ids, locale, platform, versions).
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IDeviceInfo {
  int getSysId();

  String getDeviceId();

  String getLocaleISO2();

  String getLocaleISO3();

  String getRequestPlatform();

  int getAppVersionCode();

  String getAppVersionName();

  String getOsVersion();

  String getDeviceManufacturer();

  String getDeviceModel();

  String getCarrier();

  boolean isRooted();

  boolean getSberbankOnlineInstalled();
}
