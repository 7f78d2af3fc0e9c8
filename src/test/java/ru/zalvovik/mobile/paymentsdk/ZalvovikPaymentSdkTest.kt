/*
 * Covers the SDK's public entry and its network layer under Robolectric, against the server that
 * SdkBackend sets up. The tests check what init configures, the launcher's intent and its result
 * round trip, that payment data is refused until the device is registered, and that an access
 * token from a response is captured. Every test relies on the init in the @Before method, and the
 * init test shows that a later init with other values changes nothing. The splash test calls the
 * Retrofit APIs directly, so its order (register, store the identity, then fetch) is what lets the
 * fetches succeed.
 */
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import ru.zalvovik.mobile.paymentsdk.internal.ErrorResponseException
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.AnnouncementsApi
import ru.zalvovik.mobile.paymentsdk.internal.ApiKeyCipher
import ru.zalvovik.mobile.paymentsdk.internal.DbProvider
import ru.zalvovik.mobile.paymentsdk.internal.DbProviderFactory
import ru.zalvovik.mobile.paymentsdk.internal.DeviceIdentityHolder
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.NetworkModule
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionApi
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionFetcher
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSummaryApi
import ru.zalvovik.mobile.paymentsdk.internal.ServiceLocator
import ru.zalvovik.mobile.paymentsdk.internal.SessionStorage
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.toContractResult
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitRequest
import stub.server.PaymentSdkApi
import stub.server.StubServer
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract

/**
 * The SDK's entry as a host uses it: init once from the Application, then a launcher registered by
 * the host screen opens the payment screen through the contract and hands back its result.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvovikPaymentSdkTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The host's part: init from its Application (the SDK keeps the first init of the process). */
    @Before
    fun initSdk() {
        SdkBackend.initSdk(app)
    }

    @Test
    fun initConfiguresTheSdkOnceAndSchedulesTheLogUpload() {
        // A second init keeps the first configuration.
        ZalvovikPaymentSdk.init(app, "other", "otherapp", ZalvovikPaymentSdk.Server.DEMO)
        // Runs whatever init posted to the main looper before the assertions read its results.
        ShadowLooper.idleMainLooper()

        // The host's merchant key, which the backend knows, and its back-link scheme, from its settings.
        @Suppress("DEPRECATION")
        assertEquals(API_KEY, InternalZalvovikPaymentSdk.apiKey)
        // The stored key is in its ciphered form; decrypting it gives the merchant key that the
        // backend checks.
        @Suppress("DEPRECATION")
        assertEquals(PaymentSdkApi.MERCHANT_KEY, ApiKeyCipher().decrypt(InternalZalvovikPaymentSdk.apiKey))
        // Still the SdkBackend server, not the DEMO server passed to the second init.
        assertEquals(server.baseUrl + "pcapi/", InternalZalvovikPaymentSdk.server.baseUrl)
        // Taken from the host's resources, not the "otherapp" passed to the second init.
        assertEquals(app.getString(com.meldalor.R.string.payment_scheme), InternalZalvovikPaymentSdk.paymentScreenScheme)
        // Without QUERY_ALL_PACKAGES the anti-fraud library does not look at installed apps.
        assertTrue(Cybertonica.getInstance().isDataGatheringDisabled(Cybertonica.Type.INSTALLED_APPS))
        assertNotNull(Cybertonica.getInstance().applicationContext)
        // A list of exactly one ENQUEUED entry means that two inits still left a single upload job
        // under this unique name.
        val uploads = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_upload_local_logs").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), uploads.map { it.state })
        // The host may ask for the card-wallet app once init has run; this device has none.
        assertFalse(ZalvovikPaymentSdk.isMirPayInstalled())
    }

    @Test
    fun hostLaunchesThePaymentScreenAndReceivesItsResults() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = controller.get()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        // The launcher is registered while the host is only created, because the Activity Result
        // API refuses registration once the owner is started; start and resume follow.
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host) { results += it }
        controller.start().resume()

        launcher.launch(
            ZalvovikPaymentSdkContract.Payment("pay-42", ZalvovikPaymentSdkContract.Payment.Config(isBottomSheetMode = true)),
        )
        // Robolectric records the intent instead of starting RootActivity, so the test reads the
        // extras directly.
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
        // The config Parcelable carries the bottom-sheet flag through the intent.
        assertTrue(config.isBottomSheetMode)

        // The payment screen ends: the way RootActivity's navigator sets each result.
        for (result in listOf(
            ZalvovikPaymentSdkContract.Result.Success,
            ZalvovikPaymentSdkContract.Result.Failed("Card declined"),
            ZalvovikPaymentSdkContract.Result.Cancelled,
        )) {
            // Each round launches a new request and feeds back the code and intent the result
            // builds. The contract parses them, so the callback appends Success, Failed with its
            // message, and Cancelled in that order.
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

    @Test
    fun splashRegistersTheDeviceThenReadsThePaymentsActionAndSummary() = runBlocking {
        val backend = server.area<PaymentSdkApi>()
        backend.openPayment("pay-7", initializationKey = "key-1", amount = BigDecimal("150.00"))
        // Retrofit services are built from the SDK's own client, with a fresh DeviceIdentityHolder
        // for the fetcher.
        val network = NetworkModule.instance
        val initApi = network.retrofit.create(AnnouncementsApi::class.java)
        val actionApi = network.retrofit.create(PaymentActionApi::class.java)
        val fetcher = PaymentActionFetcher("pay-7", actionApi, DeviceIdentityHolder())

        // Without a registered device the backend refuses the payment's data.
        val refused = runCatching { actionApi.fetchPaymentAction("pay-7", null, null, null, null) }.exceptionOrNull()
        // The cast fails the test if no exception, or another kind, was raised.
        assertEquals(ErrorCodeResponse.INVALID_DEVICE_IDENTITY, (refused as ErrorResponseException).errorCode)

        // The splash registers the device with the key carried by the API key, and keeps the identity.
        val registration = initApi.initializeSdk(
            InitRequest(
                paymentId = "pay-7",
                initializationKey = ApiKeyCipher().decrypt(InternalZalvovikPaymentSdk.apiKey),
                osVersion = "15", osName = "Android", idForVendor = "vendor-1", deviceModel = "robolectric",
                isRootModeEnabled = false, width = "1080", height = "1920", timeZone = "UTC", fingerprint = "fp",
            ),
        )
        // Stores the returned device identity in the DbProvider's handler; after this, the fetches
        // below are accepted.
        ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler.token = registration.responseData!!.deviceIdentity

        // Form means the payment is still open on the backend.
        assertTrue(fetcher.fetchPaymentAction() is PaymentAction.Form)
        val summary = network.retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-7", null).responseData!!
        assertEquals(ViewStyle.CARD, summary.viewStyle)
        assertEquals(PaymentMethodResponse.REFILL, summary.method)
        // compareTo and not equals, because BigDecimal equals also compares scale: "150.00" and
        // "150" are not equal under equals but compare as 0.
        assertEquals(0, BigDecimal("150.00").compareTo(summary.amount))

        // The payment ends on the backend: the next action is the result the host gets.
        backend.finish("pay-7", success = true)
        // Once the backend finishes the payment, the next action maps to the contract's Success.
        assertEquals(ZalvovikPaymentSdkContract.Result.Success, fetcher.fetchPaymentAction().toContractResult())
    }

    @Test
    fun anAccessTokenFromTheServerIsKeptForTheNextRequests() {
        // addInterceptor appends, so this interceptor sits after the SDK's own application
        // interceptors. The header it puts on the response passes back out through them, where the
        // token is picked up.
        val client = NetworkModule.instance.okHttpClient.newBuilder()
            .addInterceptor { chain -> chain.proceed(chain.request()).newBuilder().header("X-CUP-AccessToken", "token-1").build() }
            .build()
        // close() releases the response; only the side effect on SessionStorage matters here.
        client.newCall(Request.Builder().url(server.baseUrl + "pcapi/").build()).execute().close()
        assertEquals("token-1", SessionStorage.sessionToken)
        // SessionStorage is process-wide, so the token is cleared to keep it out of the other
        // tests.
        SessionStorage.clearSession(false)
    }

    companion object {
        private const val API_KEY = SdkBackend.API_KEY

        /**
         * A getter, like the tests' own, so each use reads SdkBackend's current server.
         */
        private val server get() = SdkBackend.server
    }
}
