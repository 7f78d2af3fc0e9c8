package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cybertonica.sdk.Cybertonica
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract

/**
 * The SDK's entry as a host uses it: init once from the Application, then a launcher registered by
 * the host screen opens the payment screen through the contract and hands back its result.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvovikPaymentSdkTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun initConfiguresTheSdkOnceAndSchedulesTheLogUpload() {
        WorkManager.initialize(app, Configuration.Builder().setExecutor(Executor { it.run() }).build())

        ZalvovikPaymentSdk.init(
            app, "a2V5LTE=", "hostapp",
            ZalvovikPaymentSdk.Server.Custom("http://127.0.0.1:1/pcapi/", "http://127.0.0.1:1/"),
        )
        // A second init keeps the first configuration.
        ZalvovikPaymentSdk.init(app, "other", "otherapp", ZalvovikPaymentSdk.Server.DEMO)
        ShadowLooper.idleMainLooper()

        @Suppress("DEPRECATION")
        assertEquals("a2V5LTE=", InternalZalvovikPaymentSdk.apiKey)
        assertEquals("http://127.0.0.1:1/pcapi/", InternalZalvovikPaymentSdk.server.baseUrl)
        assertEquals("hostapp", InternalZalvovikPaymentSdk.paymentScreenScheme)
        // Without QUERY_ALL_PACKAGES the anti-fraud library does not look at installed apps.
        assertTrue(Cybertonica.getInstance().isDataGatheringDisabled(Cybertonica.Type.INSTALLED_APPS))
        assertSame(app, Cybertonica.getInstance().applicationContext)
        val uploads = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_upload_local_logs").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), uploads.map { it.state })
    }

    @Test
    fun hostLaunchesThePaymentScreenAndReceivesItsResults() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = controller.get()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host) { results += it }
        controller.start().resume()

        launcher.launch(
            ZalvovikPaymentSdkContract.Payment("pay-42", ZalvovikPaymentSdkContract.Payment.Config(isBottomSheetMode = true)),
        )
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(
            "ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity",
            started.intent.component!!.className,
        )
        assertEquals("pay-42", started.intent.getStringExtra(ZalvovikPaymentSdkContract.EXTRA_PAYMENT_ID))
        @Suppress("DEPRECATION")
        val config = started.intent.getParcelableExtra<ZalvovikPaymentSdkContract.Payment.Config>(
            ZalvovikPaymentSdkContract.EXTRA_PAYMENT_CONFIG,
        )!!
        assertTrue(config.isBottomSheetMode)

        // The payment screen ends: the way RootActivity's navigator sets each result.
        for (result in listOf(
            ZalvovikPaymentSdkContract.Result.Success,
            ZalvovikPaymentSdkContract.Result.Failed("Card declined"),
            ZalvovikPaymentSdkContract.Result.Cancelled,
        )) {
            launcher.launch(ZalvovikPaymentSdkContract.Payment("pay-42"))
            val request = shadowOf(host).nextStartedActivityForResult
            shadowOf(host).receiveResult(request.intent, result.resultCode, result.createResultIntent())
        }

        assertEquals(
            listOf(
                ZalvovikPaymentSdkContract.Result.Success,
                ZalvovikPaymentSdkContract.Result.Failed("Card declined"),
                ZalvovikPaymentSdkContract.Result.Cancelled,
            ),
            results,
        )
    }
}
