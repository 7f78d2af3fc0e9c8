package com.meldalor.operations.api.domain.usecase;

import com.meldalor.core.api.data.FallibleInstance;
import com.meldalor.operations.api.domain.data.CouponDetails;
import com.meldalor.operations.api.domain.data.HistoryBundle;
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Unit;

/**
 * The operations history for the screens. Java, because callers read the streams as properties
 * ({@code operationsUC.rxCompleted}) and as getters while the use case implements the getters.
 */
public interface IOperationsUC {
  Observable<Boolean> getRxCompleted();

  Observable<HistoryBundle> getRxHistoryItem();

  Single<FallibleInstance<Unit>> loadFirstOperationsPage(String lang);

  Single<FallibleInstance<Unit>> loadNextOperationsPage(String lang);

  Single<FallibleInstance<CouponDetails>> downloadLineDetails(String marker);

  Single<FallibleInstance<CouponDetails>> downloadTotoDetails(String marker);

  Single<HistoryCasinoItemDetailsResponse> downloadCasinoDetails(String marker);
}
