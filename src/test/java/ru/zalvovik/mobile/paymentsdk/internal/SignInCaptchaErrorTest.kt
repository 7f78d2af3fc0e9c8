/*
 * Checks that SignInStore, when it is asked to refresh the captcha and the captcha service fails,
 * publishes a ShowError label and keeps the captcha hidden. The failing service is a reflection
 * proxy of RegistrationApiService, which CaptchaRepository wraps. The store is built from
 * SignInStoreDependencies with a fixed executor and SignInReducer. The test sends RefreshCaptcha
 * and then polls for the label.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.arkivanov.mvikotlin.rx.observer
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.SdkBackend

/**
 * The sign-in store's captcha step ([runPaymentFlow]): a captcha that cannot be
 * loaded ends in the error's label and leaves the captcha hidden.
 */
@RunWith(RobolectricTestRunner::class)
class SignInCaptchaErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aCaptchaThatCannotBeLoadedShowsItsError() {
        // Every method called on this proxy throws an IOException, whatever method it is.
        val unreachable = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RegistrationApiService::class.java)) { _, _, _ ->
            throw IOException("no route to host")
        } as RegistrationApiService
        val executor = SignInExecutor(
            signInApi = NetworkModule.instance.retrofit.create(SignInApi::class.java),
            captchaRepository = CaptchaRepository(app, unreachable, SdkDispatcherProvider.INSTANCE),
            dispatchers = SdkDispatcherProvider.INSTANCE,
            logger = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator).navigator.createLogger("SignInStore"),
            hooks = emptySet(),
        )
        // The initial state holds the payment id and the phone, and the executor factory always
        // returns the same executor.
        val store = SignInStore(
            SignInStoreDependencies(AppDependencies.getInstance().storeFactory, SignInStoreContract.State("pay-captcha-1", "79001234567"), { executor }, SignInReducer),
        )
        val labels = ArrayList<SignInStoreContract.Label>()
        store.labels(observer { labels += it })

        store.accept(SignInStoreContract.Intent.RefreshCaptcha)
        // The load may finish on another thread, so the loop alternates running queued main-looper
        // tasks with short sleeps until a label arrives or 30 seconds pass.
        val until = System.currentTimeMillis() + 30_000
        while (labels.isEmpty()) {
            check(System.currentTimeMillis() < until) { "no label" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Exactly one label arrives, and it is a ShowError.
        assertEquals(SignInStoreContract.Label.ShowError::class, labels.single()::class)
        assertFalse(store.state.captchaVisible)
        // The store is disposed at the end of the test.
        store.dispose()
    }
}
