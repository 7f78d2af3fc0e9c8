/*
 * Builds SecurityRepository objects for Dagger from four providers: a local data source, a root
 * detector, an emulator detector and a dispatchers provider. The constructor only stores these
 * providers. Each get() resolves all four again and constructs a new repository, so this factory
 * never caches an instance. newInstance runs the same construction from ready values.
 */
package com.solrerix.data.core.security.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.core.security.impl.datasource.ISecurityLocalDataSource;
import com.solrerix.data.core.security.impl.detector.EmulatorDetector;
import com.solrerix.data.core.security.impl.detector.RootDeviceDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityRepository_Factory implements Factory<SecurityRepository> {
  private final Provider<ISecurityLocalDataSource> securityLocalDataSourceProvider;

  private final Provider<RootDeviceDetector> rootDetectorProvider;

  private final Provider<EmulatorDetector> emulatorDetectorProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * The providers are stored without checks, so a null provider causes a NullPointerException only
   * later, when get() calls it.
   */
  public SecurityRepository_Factory(
      Provider<ISecurityLocalDataSource> securityLocalDataSourceProvider,
      Provider<RootDeviceDetector> rootDetectorProvider,
      Provider<EmulatorDetector> emulatorDetectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.securityLocalDataSourceProvider = securityLocalDataSourceProvider;
    this.rootDetectorProvider = rootDetectorProvider;
    this.emulatorDetectorProvider = emulatorDetectorProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SecurityRepository get() {
    // Resolves the providers left to right, in constructor order. Whether two repositories share a
    // detector or data source depends on how those bindings are scoped, not on this factory.
    return newInstance(securityLocalDataSourceProvider.get(), rootDetectorProvider.get(), emulatorDetectorProvider.get(), dispatchersProvider.get());
  }

  public static SecurityRepository_Factory create(
      Provider<ISecurityLocalDataSource> securityLocalDataSourceProvider,
      Provider<RootDeviceDetector> rootDetectorProvider,
      Provider<EmulatorDetector> emulatorDetectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new SecurityRepository_Factory(securityLocalDataSourceProvider, rootDetectorProvider, emulatorDetectorProvider, dispatchersProvider);
  }

  public static SecurityRepository newInstance(ISecurityLocalDataSource securityLocalDataSource,
      RootDeviceDetector rootDetector, EmulatorDetector emulatorDetector,
      IDispatchersProvider dispatchersProvider) {
    return new SecurityRepository(securityLocalDataSource, rootDetector, emulatorDetector, dispatchersProvider);
  }
}
