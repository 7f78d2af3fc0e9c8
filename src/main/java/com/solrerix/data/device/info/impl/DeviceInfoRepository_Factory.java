/*
 * Wraps an IDeviceInfo provider so that each get() builds a new DeviceInfoRepository around
 * whatever device info the provider returns. newInstance does the same from a given value, and
 * create mirrors the constructor for callers that hold only providers.
 */
package com.solrerix.data.device.info.impl;

import com.meldalor.core.commons.device.IDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoRepository_Factory implements Factory<DeviceInfoRepository> {
  private final Provider<IDeviceInfo> deviceInfoProvider;

  public DeviceInfoRepository_Factory(Provider<IDeviceInfo> deviceInfoProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public DeviceInfoRepository get() {
    return newInstance(deviceInfoProvider.get());
  }

  public static DeviceInfoRepository_Factory create(Provider<IDeviceInfo> deviceInfoProvider) {
    return new DeviceInfoRepository_Factory(deviceInfoProvider);
  }

  public static DeviceInfoRepository newInstance(IDeviceInfo deviceInfo) {
    return new DeviceInfoRepository(deviceInfo);
  }
}
