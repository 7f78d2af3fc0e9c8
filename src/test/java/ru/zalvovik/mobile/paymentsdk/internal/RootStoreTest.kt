package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.arkivanov.mvikotlin.rx.observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvovik.mobile.paymentsdk.SdkBackend

/**
 * The payment screen's root store as RootActivity wires it: the per-payment component builds it,
 * its binder (the activity's view model) keeps it, and its first label opens the splash.
 */
@RunWith(RobolectricTestRunner::class)
class RootStoreTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun rootStoreOpensTheSplashInTheHostsModeAndEndsWithItsViewModel() {
        SdkBackend.initSdk(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        val config = ZalvovikPaymentSdkContract.Payment.Config(isBottomSheetMode = true)
        val component = ScopeRegistry.getOrCreate("pay-1", PaymentFeatureComponent::class.java, PaymentFeatureComponentFactory(config))

        val binder by activity.bindViewModel {
            PhoneInputStore(RootStoreWrapper(component.store.value), component.coreUtilsApi.dispatchers, component.coreUiApi.router)
        }
        val labels = ArrayList<ScreenStore.BaseState>()
        binder.rootStore.labels(observer { labels += it })
        shadowOf(Looper.getMainLooper()).idle()

        // The host asked for the bottom-sheet mode: the splash opens in a bottom sheet.
        assertEquals(listOf<ScreenStore.BaseState>(ScreenStore.BaseState.OpenSplashState(true)), labels)
        // The same payment's component (and store) is reused by a recreated activity.
        assertTrue(component === ScopeRegistry.getOrCreate("pay-1", PaymentFeatureComponent::class.java, PaymentFeatureComponentFactory(config)))

        // The store lives as long as the activity's view model.
        activity.viewModelStore.clear()
        assertTrue(binder.rootStore.isDisposed)
    }
}
