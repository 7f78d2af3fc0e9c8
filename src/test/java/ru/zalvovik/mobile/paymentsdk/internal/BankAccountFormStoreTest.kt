package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.arkivanov.mvikotlin.rx.observer
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import stub.server.PaymentBankAccountArea
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The bank-account form store (BankAccountStoreFactory with the hooks BankAccountAndPocketsFeature
 * lists) on a withdrawal of the stand-in backend: switching from the saved account to a new one,
 * the BIK looked up, the account number checked against the BIK's control key, the remember
 * switch's warning, an unknown BIK's error, submit; a saved account's removal, which the form's screen
 * (PaymentFormScreen) asks for from the account's remove icon.
 */
@RunWith(RobolectricTestRunner::class)
class BankAccountFormStoreTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @After
    fun stop() {
        ScopeRegistry.clearPaymentScope(PAYMENT)
        ScopeRegistry.clearPaymentScope(REMOVAL)
    }

    @Test
    fun aNewAccountIsCheckedAgainstItsBikBeforeItCanBeSubmitted() = runBlocking {
        val store = openStore(PAYMENT)
        val summary = NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java).fetchSummary(PAYMENT, null).responseData!!
        val effects = ArrayList<BankAccountEffect>()
        store.labels(observer { effects += it })

        // The saved account comes first and checked: no fields, submit on.
        assertTrue(store.state.items.first().isChecked())
        assertFalse(store.state.hasVisibleFields)
        assertTrue(store.state.isSubmitEnabled)

        store.accept(BankAccountAction.ItemSelected(store.state.items.last()))
        waitFor { store.state.hasVisibleFields }
        assertFalse(store.state.isSubmitEnabled)
        assertFalse(store.state.items.first().isChecked())

        // All twenty digits typed before the BIK: the control key cannot hold yet.
        store.accept(BankAccountAction.AccountNumberChanged(ACCOUNT))
        waitFor { store.state.bankAccount.number == ACCOUNT }
        assertEquals(R.string.cp_account_number_error, store.state.accountNumberError)
        assertFalse(store.state.isSubmitEnabled)

        // The bank's BIK: looked up, and the account matches its control key.
        store.accept(BankAccountAction.BikChanged(BIC))
        waitFor { store.state.bankAccount.bik == BIC }
        assertTrue(store.state.isBikValid)
        assertTrue(store.state.isSubmitEnabled)

        // The main button checks the account with the backend and opens the confirmation.
        server.area<PaymentBankAccountArea>().openAccount(ACCOUNT, "Anna Petrova")
        store.accept(BankAccountAction.MainButtonClick)
        waitFor { effects.isNotEmpty() && !store.state.isLoading }
        val info = (effects.single() as BankAccountEffect.ShowBankAccountInfo).params
        assertEquals("Anna Petrova", info.bankDetails.recipientName)
        assertEquals(BankAccountWithdrawal.NewBankAccountWithdrawal(summary.channel, ACCOUNT, BIC, "", true), info.bankAccountWithdrawal)
        effects.clear()

        // Another bank's BIK: the same number fails its key; an unknown one is an error.
        store.accept(BankAccountAction.BikChanged("044525974"))
        waitFor { store.state.bankAccount.bik == "044525974" }
        assertFalse(store.state.isSubmitEnabled)
        store.accept(BankAccountAction.BikChanged("044525999"))
        waitFor { effects.isNotEmpty() }
        assertTrue(effects.single() is BankAccountEffect.ShowError)
        assertEquals("044525974", store.state.bankAccount.bik)

        // Switching remembering off warns, then takes effect; submit is passed on.
        store.accept(BankAccountAction.SaveCardToggled(false))
        store.accept(BankAccountAction.SubmitClick)
        waitFor { effects.size == 3 }
        assertFalse(store.state.saveAccount)
        assertEquals(R.string.cp_save_account_warning, ((effects[1] as BankAccountEffect.Dialog).error.message as TextResource.Res).resId)
        assertEquals(BankAccountEffect.Submit, effects[2])
        store.dispose()
    }

    @Test
    fun aSavedAccountIsUnboundOnlyOnceTheRemovalIsConfirmed() = runBlocking {
        val store = openStore(REMOVAL)
        val effects = ArrayList<BankAccountEffect>()
        store.labels(observer { effects += it })
        val saved = store.state.items.first() as SelectableListItem.SavedBankAccountItem

        // The click only asks; the account stays until the removal is confirmed.
        store.accept(BankAccountAction.RemoveCardAction(saved))
        waitFor { effects.isNotEmpty() }
        assertEquals(BankAccountEffect.RemoveAccount(saved), effects.single())
        assertEquals(1, server.area<PaymentCoreApi>().payments.getValue(REMOVAL).pockets.size)

        store.accept(BankAccountAction.RemoveCardConfirmationApproved(saved))
        waitFor { store.state.items.none { it is SelectableListItem.SavedBankAccountItem } }
        assertTrue(server.area<PaymentCoreApi>().payments.getValue(REMOVAL).pockets.isEmpty())
        // Only the new-account item is left, checked, with its fields shown.
        assertTrue(store.state.items.single().isChecked())
        assertTrue(store.state.hasVisibleFields)

        // A second confirmation for the same account: the backend no longer knows it.
        store.accept(BankAccountAction.RemoveCardConfirmationApproved(saved))
        waitFor { effects.size == 2 }
        assertTrue(effects[1] is BankAccountEffect.ShowError)
        store.dispose()
    }

    @Test
    fun theFormScreensRemoveIconAsksToRemoveItsAccount() {
        val binding = PaymentFormBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.CpTheme_ZalvovikSDK)))
        val screen = PaymentFormScreen({ binding }, GlideImageLoaderProvider(app).imageLoader, null)
        val events = ArrayList<Any>()
        screen.events(observer { events += it })
        val saved = SelectableListItem.SavedBankAccountItem(Pocket("•••• 4312", "bank_account", "account-4312", canUnbindPocket = true), true, true, false)
        (binding.recyclerView.adapter as AsyncListDifferDelegationAdapter<ListItem>).items = listOf(saved)
        binding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        binding.recyclerView.layout(0, 0, 1080, 1920)

        binding.recyclerView.getChildAt(0).findViewById<View>(R.id.icon_action).performClick()
        assertEquals(listOf<Any>(BankAccountAction.RemoveCardAction(saved)), events)
    }

    @Test
    fun anEmptyMaskListStillTakesTheAccountNumber() = runBlocking {
        val store = openStore(PAYMENT, OptionsResponse(accountMasksWithoutPaymentPurpose = emptyList()))
        store.accept(BankAccountAction.AccountNumberChanged("408"))
        waitFor { store.state.bankAccount.number == "408" }
        assertTrue(store.state.hasPaymentPurpose)
        store.dispose()
    }

    /** A withdrawal with one saved account, and its form store with the hooks the feature lists. */
    private suspend fun openStore(payment: String, options: OptionsResponse = OptionsResponse()): BankAccountState {
        server.area<PaymentSdkApi>().openPayment(payment, "key-1", BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw")
        server.area<PaymentCoreApi>().openPayment(payment, BigDecimal("3000"), listOf(PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true)))
        SdkBackend.registerDevice(payment)
        val retrofit = NetworkModule.instance.retrofit
        val summary = retrofit.create(PaymentSummaryApi::class.java).fetchSummary(payment, null).responseData!!
        val pockets = retrofit.create(PocketsApi::class.java).fetchPockets(payment).responseData!!.pockets
        val params = BankAccountParams(
            PaymentScenarioInfo(summary, AnnouncementsResponse(null), options, null, ZalvovikPaymentSdkContract.Payment.Config(), RestartCase.Manual, payment),
            pockets,
            canAddNewBankAccount = true,
        )
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        return BankAccountStoreFactory(
            storeFactory = AppDependencies.getInstance().storeFactory,
            participatingUtid = SavedStateKeeperImpl(),
            mainThread = DefaultDispatcherProvider,
            actionWorkHandlers = setOf(
                ExecutorActionHandler(),
                FormExecutor(),
                BankAccountStateHandler(BikAccountValidator),
                BikChangedIntentExecutor(
                    payment, params, BikAccountValidator, retrofit.create(BankAccountApi::class.java),
                    BankAccountComponent.getOrCreate(payment).bankAccountRepository, ErrorMapper(), loggerFactory,
                ),
                BankAccountNumberReducer(params, BikAccountValidator),
                ForwardingActionHandler(),
                SaveCardEffectHandler(),
                BankAccountFormReducer(BikAccountValidator),
                OnProcessClickedExecutor(
                    params, ErrorMapper(), retrofit.create(BankAccountApi::class.java), payment,
                    BankAccountComponent.getOrCreate(payment).bankAccountRepository, loggerFactory,
                ),
                OnRemoveAccountClickIntentExecutor(loggerFactory),
                OnRemoveCardConfirmationApprovedIntentExecutor(
                    // The loader's summary repository is never asked on the unbind path; its anti-fraud API is
                    // not the SDK's process-wide one (ServiceLocator keeps that past a session's release).
                    params, PocketListLoader(payment, retrofit.create(PocketsApi::class.java), PocketsComponent.getOrCreate(payment).pocketsRepository, PaymentSummaryRepository(
                        payment, retrofit.create(PaymentSummaryApi::class.java), retrofit.create(PaymentApi::class.java),
                        retrofit.create(WalletApi::class.java), MerchantInfoStorage(app),
                    )),
                    PocketsComponent.getOrCreate(payment).pocketsRepository, ErrorMapper(), loggerFactory,
                ),
            ),
            router = params,
            navigator = loggerFactory,
        ).create()
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    private companion object {
        const val PAYMENT = "pay-baf-1"
        const val REMOVAL = "pay-baf-2"
        const val BIC = "044525225"
        const val ACCOUNT = "40817810899910004312"
    }
}
