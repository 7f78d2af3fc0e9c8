/*
 * Checks which item the menu state delegate puts in the toolbar as the sign-in flag and the app
 * variant change. The proxied session watcher is backed by one BehaviorSubject, and both delegates
 * share it, so a single onNext reaches every delegate that is still subscribed. Updates reach
 * menuState only after the main looper is idled. Clearing the scopes' onClearDisposables cuts
 * those updates off.
 */
package com.meldalor.menu

import android.os.Looper
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.menu.item.type.api.MenuItemType
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MenuStateVMDelegateTest {

    /**
     * Starts as true, so both isSignedIn and a new subscriber to getRxIsSignedIn see a signed-in
     * session from the first call.
     */
    private val signedIn = BehaviorSubject.createDefault(true)

    /** The session as the menu sees it: the sign-in flag and its stream. */
    private val watcher = Proxy.newProxyInstance(
        ISessionController.Watcher::class.java.classLoader, arrayOf(ISessionController.Watcher::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "isSignedIn" -> signedIn.value
            "getRxIsSignedIn" -> signedIn
            else -> null
        }
    } as ISessionController.Watcher

    private val scopes = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }

    /**
     * Each call builds a new meta-info proxy that answers only getAppVariant, with the variant
     * given; every other call returns null.
     */
    private fun appOf(variant: AppVariant) = Proxy.newProxyInstance(
        IAppMetaInfo::class.java.classLoader, arrayOf(IAppMetaInfo::class.java)
    ) { _, method, _ -> if (method.name == "getAppVariant") variant else null } as IAppMetaInfo

    @Test
    fun `the toolbar offers a deposit to signed-in Paribet users and bet settings elsewhere`() {
        val paribet = MenuStateVMDelegate(watcher, appOf(AppVariant.PARIBET_RU), scopes)
        // Asserted before any idle, so the deposit item is already in place right after
        // construction.
        assertEquals(MenuItemType.DEPOSIT_ITEM, paribet.menuState.value)

        signedIn.onNext(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MenuItemType.NO_ITEM, paribet.menuState.value)

        val fon = MenuStateVMDelegate(watcher, appOf(AppVariant.FON_RU), scopes)
        signedIn.onNext(true)
        shadowOf(Looper.getMainLooper()).idle()
        // The same onNext also reaches the Paribet delegate, which goes back to DEPOSIT_ITEM; the
        // last assertion depends on that.
        assertEquals(MenuItemType.BET_SETTINGS_ITEM, fon.menuState.value)

        // once the screen is cleared, sign-in changes no longer reach it
        scopes.onClearDisposables.clear()
        signedIn.onNext(false)
        shadowOf(Looper.getMainLooper()).idle()
        // NO_ITEM does not come back, because the Paribet delegate is no longer subscribed and
        // keeps the value from the earlier sign-in.
        assertEquals(MenuItemType.DEPOSIT_ITEM, paribet.menuState.value)
    }
}
