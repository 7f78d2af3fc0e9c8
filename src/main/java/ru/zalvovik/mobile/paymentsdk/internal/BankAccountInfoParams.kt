package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What the bank-account confirmation starts with, once the form's account has been checked: the
 * payment, its notice, the withdrawal the form chose and the account's details from the backend.
 */
@Parcelize
internal data class BankAccountInfoParams(
    val paymentSummary: PaymentSummary,
    val announcementsResponse: AnnouncementsResponse?,
    val bankAccountWithdrawal: BankAccountWithdrawal,
    val bankDetails: BankAccountInfoResponse,
) : Parcelable
