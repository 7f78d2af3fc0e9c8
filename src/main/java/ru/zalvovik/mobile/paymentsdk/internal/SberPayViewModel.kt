/*
 * Builds the view state for paying with SberPay from the payment options, an optional pocket,
 * announcements and the payment summary. The initial state shows a loader and takes its flags from
 * three facts: whether a pocket is present, whether the Sberbank app package is found on the
 * device, and how the customer phone validates. On construction, a coroutine in the view model
 * scope hides the loader and shows the payment-in-progress block when there is no pocket and
 * SberPay is enabled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.pm.PackageManager
import android.content.res.Resources

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SberPayViewModel(
    val paymentId: String,
    private val resources: Resources,
    val optionsResponse: OptionsResponse,
    val pocket: Pocket?,
    val appRouter: AppRouter,
    private val announcements: AnnouncementsResponse?,
    val paymentSummary: PaymentSummary,
    private val phoneValidator: PhoneNumberValidator,
    private val sberBankAppDetector: SberBankAppDetector,
    val sberPayRepository: PocketPaymentStarter,
    val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel<SberPayViewState>() {

    val logger = loggerFactory.createLogger("SberPayViewModel")

    private var job: Job? = null

    init {
        // Only the loader and the in-progress flag are replaced; for example, no pocket with
        // SberPay enabled makes the in-progress block visible, while any pocket keeps it hidden.
        viewModelScope.launch {
            val isPayWithSberEnabled = optionsResponse.sberPay.enabled
            updateState {
                it.copy(
                    loaderViewState = LoaderViewState.Hidden,
                    isPaymentInProgressVisible = pocket == null && isPayWithSberEnabled
                )
            }
        }
    }

    override fun createInitialState(): SberPayViewState {
        // The install prompt appears only when there is no pocket and the Sberbank app package is
        // not found.
        val shouldShowInstallSberbankApp =
            pocket == null && !isSberBankAppInstalled()
        // Only one leading 7 is stripped, so a 7 followed by ten digits is validated and shown as
        // those ten digits.
        val phoneValidationResult =
            phoneValidator.validate(paymentSummary.customerPhone.removePrefix("7"))
        // Announcements show only for non-blank text, and a null response gives an empty string;
        // the set-up-and-pay button hides only when the install prompt shows and the phone is
        // invalid.
        return SberPayViewState(
            loaderViewState = LoaderViewState.PaymentMethodType(
                TextResource.Res(R.string.cp_please_wait),
                TextResource.Res(R.string.cp_empty),
            ),
            titleResId = R.string.cp_title_payment,
            showAnnouncements = !announcements?.text.isNullOrBlank(),
            hasAnnouncements = !announcements?.text.isNullOrBlank(),
            announcements = announcements?.text ?: "",
            paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(
                paymentSummary,
            ),
            saveBindingToggleDescription = R.string.cp_sberpay_app2app_save_binding_description.takeIf {
                // The app-to-app description is used when the Sberbank app is found, otherwise the
                // push description.
                isSberBankAppInstalled()
            } ?: R.string.cp_sberpay_push2app_save_binding_description,
            phoneNumber = paymentSummary.customerPhone.removePrefix("7"),
            phoneNumberErrorResId = when (phoneValidationResult) {
                // Only an incorrect number shows an error text; a too-short or valid number maps
                // to the empty string resource.
                PhoneNumberValidator.PhoneValidationResult.INCORRECT_ERROR -> R.string.cp_enter_phone_number_incorrect_error
                PhoneNumberValidator.PhoneValidationResult.TOO_SHORT_ERROR -> R.string.cp_empty
                PhoneNumberValidator.PhoneValidationResult.VALID -> R.string.cp_empty
            },
            showInstallSberbankApp = shouldShowInstallSberbankApp,
            isPaymentInProgressVisible = false,
            isSaveBindingBlockVisible = true,
            payingCardMessage = resources.getString(
                R.string.cp_sberpay_card_number_template,
                pocket?.pocketName
            ),
            showOldSberPayButton = pocket != null,
            isPayingCardMessageBlockVisible = pocket != null,
            isSetUpAndPayButtonVisible = !shouldShowInstallSberbankApp || phoneValidationResult.isValid,
            isPhoneNumberBlockVisible = !optionsResponse.sberPay.hidden || !sberBankAppDetector.isSberBankAppInstalled()
        )
    }

    /**
     * Проверяет, установлено ли приложение Сбербанка.
     */
    private fun isSberBankAppInstalled(): Boolean =
        try {
            // Only a missing package is caught and reported as false; any other exception
            // propagates to the caller.
            sberBankAppDetector.context.packageManager.getPackageInfo("ru.sberbankmobile", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    companion object {
        private const val NO_FLAGS = 0
    }
}
