package com.solrerix.app.di;

import com.meldalor.core.api.ui.domain.provider.ILocationProvider;
import com.meldalor.core.api.ui.domain.provider.LocationProvider;
import com.meldalor.feature.club.commons.network.ClubsDataSource_Factory;
import com.meldalor.feature.club.commons.network.IClubsDataSource;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The clubs (betting shops) screen, written by hand: the clubs server's data source (by its committed
 * factory) and the device's location.
 */
public final class ClubsGraph {
  public final Provider<IClubsDataSource> clubsDataSourceProvider;
  public final Provider<ILocationProvider> locationProvider;

  ClubsGraph(BettingAppComponent component, ApplicationGraph app) {
    this.clubsDataSourceProvider = DoubleCheck.provider(() -> ClubsDataSource_Factory.newInstance(
        component.httpClientBuilder(), component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
        app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get()));
    this.locationProvider = DoubleCheck.provider(() -> new LocationProvider(component.context()));
  }
}
