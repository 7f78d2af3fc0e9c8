/*
 * Builds the stream of loyalty menu item view objects for the drawer. Profile and locale changes
 * trigger a one-time request when a profile is present, then switch to the use case's entity
 * stream and map each entity to a view object.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.util.Locale

object DrawerViewModelRxUtil {

    fun createLoyaltyMenuItemsStream(
        loyaltyMenuItemsUC: ILoyaltyMenuItemsUC,
        profileWatcher: IProfileController.Watcher,
        schedulersProvider: ISchedulerProvider,
        localeManager: ILocaleManager,
    ): Observable<List<LoyaltyEntityVO.MenuItem>> = Observable.combineLatest(
        profileWatcher.rxProfile,
        localeManager.rxLocale.distinctUntilChanged(),
        BiFunction<Optional<UserProfile>, Locale, Unit> { prof, _ ->
            // Re-request menu items on profile or locale change while a profile is present
            if (prof.toNullable() != null) loyaltyMenuItemsUC.requestOnce()
        }
    )
        .subscribeOn(schedulersProvider.computationScheduler)
        .observeOn(schedulersProvider.computationScheduler)
        .switchMap { loyaltyMenuItemsUC.loyaltyEntitiesStream }
        .map { menuItems -> menuItems.map { loyaltyMenuItemsUC.getLoyaltyMenuItemVO(it) } }
        .doOnError { e: Throwable -> Timber.e(e) }
        .onErrorReturnItem(emptyList())
        .distinctUntilChanged()
}
