package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** The wallet purchase withdrawal's screen ([WithdrawalFragmentFactory]): the wallet's pocket the splash chose. */
@Parcelize
internal data class WithdrawalParams(val pocket: Pocket) : Parcelable

/**
 * The wallet purchase withdrawal's confirmation: the legal-info screen, whose case for [WithdrawalParams]
 * is [SmsCodeInteractor] (its rows, "Confirm" sends the code for the pocket).
 */
internal typealias WithdrawalFragment = LegalInfoFragment
