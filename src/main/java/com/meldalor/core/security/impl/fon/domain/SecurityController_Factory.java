/*
 * Supplies SecurityController instances by holding four providers and, on each get(), resolving
 * them and passing the results to newInstance, which calls the constructor. Nothing is resolved
 * when the factory is built, so a provider that fails does so only at get() time. The factory
 * keeps no controller of its own, so whether the root detector, emulator detector and JSON
 * converter are shared between controllers depends only on the providers passed in.
 */
package com.meldalor.core.security.impl.fon.domain;

import android.content.Context;

import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.security.impl.fon.domain.internal.emulator.IEmulatorDetectController;
import com.meldalor.core.security.impl.fon.domain.internal.root.IRootDetectController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityController_Factory implements Factory<SecurityController> {
  /**
   * Kept as a provider rather than a resolved Context so that a value is fetched on every get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<IRootDetectController> rootControllerProvider;

  private final Provider<IEmulatorDetectController> emulatorControllerProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  public SecurityController_Factory(Provider<Context> contextProvider,
      Provider<IRootDetectController> rootControllerProvider,
      Provider<IEmulatorDetectController> emulatorControllerProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    this.contextProvider = contextProvider;
    this.rootControllerProvider = rootControllerProvider;
    this.emulatorControllerProvider = emulatorControllerProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public SecurityController get() {
    // The providers are queried once per call in constructor parameter order, so every get()
    // yields a new SecurityController. If one provider throws, the later ones are not queried.
    return newInstance(contextProvider.get(), rootControllerProvider.get(), emulatorControllerProvider.get(), jsonConverterProvider.get());
  }

  public static SecurityController_Factory create(Provider<Context> contextProvider,
      Provider<IRootDetectController> rootControllerProvider,
      Provider<IEmulatorDetectController> emulatorControllerProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    // Static counterpart to the constructor, taking the same four providers in the same order.
    return new SecurityController_Factory(contextProvider, rootControllerProvider, emulatorControllerProvider, jsonConverterProvider);
  }

  public static SecurityController newInstance(Context context,
      IRootDetectController rootController, IEmulatorDetectController emulatorController,
      IJSONConverter jsonConverter) {
    // Lets a caller that already holds the four dependencies build a controller without providers;
    // get() also goes through here, so construction happens in one place.
    return new SecurityController(context, rootController, emulatorController, jsonConverter);
  }
}
