/*
 * Describes which payment screen to open, deposit or withdrawal, and carries the matching nested
 * payload through navigation as a parcelable screen payload. The deposit and withdrawal factories
 * fill in the type and screen kind. writeToParcel and CREATOR serialise each nested payload behind
 * a presence flag.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class PaymentPayload(
    val type: PaymentType,
    val depositPayload: DepositPayload?,
    val withdrawalPayload: WithdrawalPayload?,
    val screenKind: ScreenKind
): BaseScreenPayload(screenKind) {
    /**
     * Constants are parcelled by name, so renaming one makes valueOf fail on parcels written under
     * the old name.
     */
    enum class DepositFromScreen {
        profil, history, sheet, my_bets, deep_link_deposit, broadcast, get_win, bonuses, header, withdrawal, ident, sign_up, unknown
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type.name)
            // A 0 or 1 marker precedes each nested payload so the reader knows whether one
            // follows. For example, deposit(fromScreen = header) writes DEPOSIT, then 1, then the
            // deposit fields, then 0, then DEPOSIT.
            if (depositPayload == null) {
                writeInt(0)
            } else {
                writeInt(1)
                depositPayload.writeToParcel(parcel, flags)
            }
            if (withdrawalPayload == null) {
                writeInt(0)
            } else {
                writeInt(1)
                withdrawalPayload.writeToParcel(parcel, flags)
            }
            writeString(screenKind.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentPayload> = object : Parcelable.Creator<PaymentPayload> {
            override fun createFromParcel(parcel: Parcel): PaymentPayload = PaymentPayload(
                type = PaymentType.valueOf(parcel.readString()!!),
                depositPayload = if (parcel.readInt() == 0) null else DepositPayload.CREATOR.createFromParcel(parcel),
                withdrawalPayload = if (parcel.readInt() == 0) null else WithdrawalPayload.CREATOR.createFromParcel(parcel),
                screenKind = ScreenKind.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<PaymentPayload?> = arrayOfNulls(size)
        }

        fun deposit(
            depositPayload: DepositPayload? = null,
            fromScreen: DepositFromScreen,
            defaultDepositPaymentSystemIdent: String? = null
        ): PaymentPayload {
            return PaymentPayload(
                type = PaymentType.DEPOSIT,
                depositPayload = depositPayload ?: DepositPayload(
                    webViewType = null,
                    defaultDepositFacilityID = null,
                    defaultDepositPsIdent = defaultDepositPaymentSystemIdent,
                    defaultOfferID =null,
                    fromScreen = fromScreen
                ),
                withdrawalPayload = null,
                screenKind = ScreenKind.DEPOSIT
            )
        }

        fun withdrawal(defaultPaymentSystemIdent: String? = null): PaymentPayload {
            return PaymentPayload(
                type = PaymentType.WITHDRAWAL,
                depositPayload = null,
                withdrawalPayload = defaultPaymentSystemIdent?.let {
                    WithdrawalPayload(defaultPaymentSystemIdent = defaultPaymentSystemIdent)
                },
                screenKind = ScreenKind.WITHDRAWAL
            )
        }
    }
}
