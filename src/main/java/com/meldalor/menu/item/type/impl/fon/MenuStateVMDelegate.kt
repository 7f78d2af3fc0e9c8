/*
 * Exposes which extra menu item to show as LiveData derived from sign-in state. The initial value
 * uses the watcher's current isSignedIn, and later values come from rxIsSignedIn through
 * postValue, so emissions on any thread reach observers on the main thread. The subscription is
 * added to the on-clear disposables, which bounds its lifetime.
 */
package com.meldalor.menu.item.type.impl.fon

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.menu.item.type.api.MenuItemType
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class MenuStateVMDelegate @Inject constructor(
    sessionWatcher: ISessionController.Watcher,
    private val appMetaInfo: IAppMetaInfo,
    scopesProvider: IScopesProvider,
) : IMenuStateVMDelegate {

    override val menuState = MutableLiveData(
        calculateMenuState(sessionWatcher.isSignedIn)
    )

    init {
        sessionWatcher.rxIsSignedIn
            .subscribe { isLogged ->
                menuState.postValue(calculateMenuState(isLogged))
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun calculateMenuState(isSigned: Boolean): MenuItemType {
        // Only PARIBET_RU depends on sign-in: signed in gives DEPOSIT_ITEM, signed out gives
        // NO_ITEM. Every other variant gets BET_SETTINGS_ITEM whatever the state.
        return if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
            if (isSigned) MenuItemType.DEPOSIT_ITEM
            else MenuItemType.NO_ITEM
        } else {
            MenuItemType.BET_SETTINGS_ITEM
        }
    }

}
