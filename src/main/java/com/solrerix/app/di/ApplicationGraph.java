package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.clock.impl.SystemClock;
import com.meldalor.core.commons.device.DeviceInfo;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner;
import com.meldalor.payments.commons.IZalvovikSdkManager;
import com.meldalor.payments.commons.ZalvovikSdkManager;
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.pinsettings.commons.domain.PinCodeProvider;
import com.meldalor.pinsettings.commons.domain.PinWasEnteredAgent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

import java.util.Collections;

import javax.inject.Provider;

import timber.log.Timber;

/**
 * The bindings of the program's start (application, PIN lock, app-wide lifecycle), written in the
 * style of Dagger's generated components: one provider per binding, singletons behind DoubleCheck.
 * Made once per graph by {@link BettingAppComponent}.
 */
public final class ApplicationGraph {
  final Provider<IClock> clockProvider;

  final Provider<IDeviceInfo> deviceInfoProvider;

  final Provider<Timber.Tree> timberTreeProvider;

  final Provider<ApplicationLifecycleOwner> applicationLifecycleOwnerProvider;

  /** No dagger.android injectors are contributed: every screen is injected through the graph. */
  final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  final Provider<IPinCodeProvider> pinCodeProvider;

  final Provider<IPinWasEnteredAgent> pinWasEnteredAgentProvider;

  final Provider<IZalvovikSdkManager> zalvovikSdkManagerProvider;

  ApplicationGraph(BettingAppComponent component, Provider<Context> contextProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.clockProvider = DoubleCheck.provider(SystemClock::new);
    this.deviceInfoProvider = DoubleCheck.provider(
        () -> new DeviceInfo(contextProvider.get(), appMetaInfoProvider.get()));
    this.timberTreeProvider = DoubleCheck.provider(Timber.DebugTree::new);
    this.applicationLifecycleOwnerProvider = DoubleCheck.provider(ApplicationLifecycleOwner::new);
    this.androidInjectorProvider = DoubleCheck.provider(
        () -> DispatchingAndroidInjector_Factory.newInstance(
            Collections.emptyMap(), Collections.emptyMap()));
    this.pinCodeProvider = DoubleCheck.provider(
        () -> new PinCodeProvider(contextProvider.get(), clockProvider.get()));
    this.pinWasEnteredAgentProvider = DoubleCheck.provider(
        () -> new PinWasEnteredAgent(clockProvider.get()));
    this.zalvovikSdkManagerProvider = DoubleCheck.provider(ZalvovikSdkManager::new);
  }
}
