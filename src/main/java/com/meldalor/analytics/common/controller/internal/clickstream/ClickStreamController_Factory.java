/*
 * Wires a ClickStreamController from three dependencies: a device-id controller, a click-stream
 * data source and a scheduler provider. The constructor, reached directly or through create(),
 * stores the three providers. get() resolves them in that order and passes the results to
 * newInstance, which invokes the constructor. No instance is kept between calls, so each get()
 * returns a separate controller.
 */
package com.meldalor.analytics.common.controller.internal.clickstream;

import com.meldalor.analytics.common.clickstream.IClickStreamDataSource;
import com.meldalor.analytics.common.controller.internal.deviceid.IDeviceIdController;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClickStreamController_Factory implements Factory<ClickStreamController> {
  private final Provider<IDeviceIdController> deviceIdControllerProvider;

  private final Provider<IClickStreamDataSource> clickStreamDataSourceProvider;

  /**
   * This field is the Provider of an ISchedulerProvider, and get() unwraps it once per call into
   * the scheduler argument.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  public ClickStreamController_Factory(
      Provider<IDeviceIdController> deviceIdControllerProvider,
      Provider<IClickStreamDataSource> clickStreamDataSourceProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.deviceIdControllerProvider = deviceIdControllerProvider;
    this.clickStreamDataSourceProvider = clickStreamDataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ClickStreamController get() {
    return newInstance(
        deviceIdControllerProvider.get(),
        clickStreamDataSourceProvider.get(),
        schedulerProvider.get());
  }

  public static ClickStreamController_Factory create(
      Provider<IDeviceIdController> deviceIdControllerProvider,
      Provider<IClickStreamDataSource> clickStreamDataSourceProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new ClickStreamController_Factory(
        deviceIdControllerProvider, clickStreamDataSourceProvider, schedulerProvider);
  }

  /**
   * The scheduler parameter receives the ISchedulerProvider itself, not a single scheduler, and
   * the parameter order matches the ClickStreamController constructor.
   */
  public static ClickStreamController newInstance(
      IDeviceIdController deviceIdController,
      IClickStreamDataSource clickStreamDataSource,
      ISchedulerProvider scheduler) {
    return new ClickStreamController(deviceIdController, clickStreamDataSource, scheduler);
  }
}
