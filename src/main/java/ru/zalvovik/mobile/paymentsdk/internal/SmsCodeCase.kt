/*
 * Models each kind of operation that leads to a code-confirmation screen as one subclass of a
 * sealed Parcelable type, so a screen can receive the case through a Parcel and read its title,
 * icon, message, destination and payment data from it. Each subclass writes its fields in
 * writeToParcel and its Creator reads them back in the same field order. Nullable values are
 * either written with writeString, which carries null itself, or preceded by an int flag where 0
 * means absent and 1 means present. The base supplies a default title, a back icon, null fees and
 * a phone-based message, and subclasses override only what differs.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.FeesResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * Sealed, so a when over a case can be exhaustive without an else branch; cases that carry a
 * pocket code also implement PocketCodeHolder so callers can read it without matching the concrete
 * type.
 */
internal sealed class SmsCodeCase : Parcelable {

    /**
     * Default title string resource; ConfirmEmail is the only case that overrides it.
     */
    @get:StringRes
    open val titleRes: Int = R.string.cp_code_from_sms

    /**
     * Back-arrow icon by default, computed by the getter on each access; Otp overrides it with a
     * close icon.
     */
    @get:DrawableRes
    open val iconRes: Int
        get() = R.drawable.cp_arrow_left_back

    /**
     * Address the code is sent to. The default buildMessage formats it as a phone number, while
     * ConfirmEmail puts it into its message unchanged.
     */
    abstract val destination: String

    /**
     * Null for ChangeEmailAuth and ConfirmEmail, whose getters return null, and for SignUp when it
     * was built without one; every other case takes a non-null summary in its constructor.
     */
    abstract val paymentSummary: PaymentSummary?

    open val fees: FeesResponse? = null

    /**
     * Fills the operation-confirmation template with destination, formatted by CpPhoneFormatter
     * using the phone mask from response; when response is null the mask passed is null.
     * ChangeEmailAuth, SignUp and ConfirmEmail replace this with their own templates.
     */
    open fun buildMessage(context: Context, response: OptionsResponse?): String {
        return context.getString(
            R.string.cp_sms_info_operation_confirmation,
            CpPhoneFormatter.format(destination, response?.phoneMask),
        )
    }

    /**
     * True for every case except ConfirmEmail, so callers can separate email confirmation from
     * phone confirmation without a type check.
     */
    val isNotEmailConfirm: Boolean
        get() = this !is ConfirmEmail

    /**
     * Withdrawal to a card entered by hand. The class is public but its constructor is internal,
     * so only this module can create instances; pocketCode is fixed to null.
     */
    data class NewCardWithdraw internal constructor(
        val channel: String,
        val cardNumber: String,
        val cvv: String?,
        val cardHolderName: String?,
        val expirationMonth: Int?,
        val expirationYear: Int?,
        override val paymentSummary: PaymentSummary,
        val rememberPocket: Boolean,
        override val destination: String,
    ) : SmsCodeCase(), PocketCodeHolder {

        override val pocketCode: String? = null

        class NewCardWithdrawCreator : Parcelable.Creator<NewCardWithdraw> {
            /**
             * Reads in the order writeToParcel wrote. For each expiry value the first readInt is
             * the presence flag and the second, read only when the flag is non-zero, is the value:
             * month 7 is written as ints 1, 7 and read back as 7, while null is a single 0 and
             * nothing more is read. The !! calls throw if a required string comes back null.
             */
            override fun createFromParcel(parcel: Parcel) = NewCardWithdraw(
                channel = parcel.readString()!!,
                cardNumber = parcel.readString()!!,
                cvv = parcel.readString(),
                cardHolderName = parcel.readString(),
                expirationMonth = if (parcel.readInt() == 0) null else parcel.readInt(),
                expirationYear = if (parcel.readInt() == 0) null else parcel.readInt(),
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                rememberPocket = parcel.readInt() != 0,
                destination = parcel.readString()!!,
            )

            /**
             * Standard Creator hook for typed arrays: returns an array of the requested size
             * filled with nulls.
             */
            override fun newArray(size: Int): Array<NewCardWithdraw?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * No file descriptors or other special objects are written, so the content bitmask is 0.
         */
        override fun describeContents(): Int = 0

        /**
         * The order of writes here is the wire format and must match NewCardWithdrawCreator
         * exactly; adding, removing or reordering a write without the matching read shifts every
         * later field.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
            out.writeString(cardNumber)
            out.writeString(cvv)
            out.writeString(cardHolderName)
            // let returns the Unit result of writeInt, which is not null, so the elvis branch runs
            // only when expirationMonth itself is null; the same holds for the year below.
            expirationMonth?.let {
                out.writeInt(1)
                out.writeInt(it)
            } ?: out.writeInt(0)
            expirationYear?.let {
                out.writeInt(1)
                out.writeInt(it)
            } ?: out.writeInt(0)
            // The summary is written inline, with no flag or class name, so the reader must call
            // PaymentSummary.CREATOR at exactly this position.
            paymentSummary.writeToParcel(out, flags)
            // Boolean written as 1 or 0; the reader treats any non-zero int as true.
            out.writeInt(if (rememberPocket) 1 else 0)
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NewCardWithdraw> = NewCardWithdrawCreator()
        }
    }

    /**
     * Withdrawal to a bank account. Only the summary and the nested BankAccountWithdrawal are
     * stored; pocketCode and destination are computed from them on each access and are never
     * written to the parcel.
     */
    internal data class BankAccountWithdraw(
        override val paymentSummary: PaymentSummary,
        val bankAccountWithdrawal: BankAccountWithdrawal,
    ) : SmsCodeCase(), PocketCodeHolder {

        override val pocketCode: String?
            get() = bankAccountWithdrawal.pocketCode

        /**
         * The code goes to the customer phone held in the summary, so a different summary changes
         * the number shown in the message.
         */
        override val destination: String
            get() = paymentSummary.customerPhone

        class BankAccountWithdrawCreator : Parcelable.Creator<BankAccountWithdraw> {
            /**
             * readParcelable resolves the class name that writeParcelable stored, using this
             * class's class loader; a null result throws through !!.
             */
            override fun createFromParcel(parcel: Parcel) = BankAccountWithdraw(
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                bankAccountWithdrawal = parcel.readParcelable<BankAccountWithdrawal>(
                    BankAccountWithdraw::class.java.classLoader
                )!!,
            )

            override fun newArray(size: Int): Array<BankAccountWithdraw?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            paymentSummary.writeToParcel(out, flags)
            // Unlike the inline summary above, writeParcelable writes the class name before the
            // object's fields, which is why the reader uses readParcelable here but
            // PaymentSummary.CREATOR for the summary.
            out.writeParcelable(bankAccountWithdrawal, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BankAccountWithdraw> = BankAccountWithdrawCreator()
        }
    }

    /**
     * Digital-card confirmation case that holds only channel, destination and summary and keeps
     * every base default.
     */
    data class DigitalCard3ds internal constructor(
        val channel: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase() {

        class DigitalCard3dsCreator : Parcelable.Creator<DigitalCard3ds> {
            override fun createFromParcel(parcel: Parcel) = DigitalCard3ds(
                channel = parcel.readString()!!,
                destination = parcel.readString()!!,
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<DigitalCard3ds?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The order channel, destination, summary must stay aligned with DigitalCard3dsCreator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DigitalCard3ds> = DigitalCard3dsCreator()
        }
    }

    /**
     * Code confirmation before an email change; carries no payment summary and uses its own
     * message template.
     */
    internal data class ChangeEmailAuth(
        override val destination: String,
    ) : SmsCodeCase() {

        override val paymentSummary: PaymentSummary?
            get() = null

        /**
         * Same phone formatting as the base, but with the change-email template.
         */
        override fun buildMessage(context: Context, response: OptionsResponse?): String {
            return context.getString(
                R.string.cp_sms_info_change_email_template,
                CpPhoneFormatter.format(destination, response?.phoneMask),
            )
        }

        class ChangeEmailAuthCreator : Parcelable.Creator<ChangeEmailAuth> {
            override fun createFromParcel(parcel: Parcel) = ChangeEmailAuth(
                destination = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ChangeEmailAuth?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChangeEmailAuth> = ChangeEmailAuthCreator()
        }
    }

    /**
     * One-time password confirmation tied to operationId; differs from the base only by showing a
     * close icon instead of the back arrow.
     */
    data class Otp internal constructor(
        val channel: String,
        val operationId: Long,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase() {

        class OtpCreator : Parcelable.Creator<Otp> {
            override fun createFromParcel(parcel: Parcel) = Otp(
                channel = parcel.readString()!!,
                operationId = parcel.readLong(),
                destination = parcel.readString()!!,
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<Otp?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Stored in a field rather than computed like the base getter; as a body property it takes
         * no part in the data class equals, hashCode or toString.
         */
        @DrawableRes
        override val iconRes: Int = R.drawable.cp_ic_close

        override fun describeContents(): Int = 0

        /**
         * operationId is written as a long between the two strings, and OtpCreator reads it with
         * readLong at the same position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
            out.writeLong(operationId)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Otp> = OtpCreator()
        }
    }

    /**
     * SBP transfer case. pocketCode is fixed to null, and the optional paymentFees is guarded by a
     * presence flag in the parcel.
     */
    internal data class SbpTransfer(
        val operationId: Long,
        override val paymentSummary: PaymentSummary,
        val paymentFees: PaymentFees?,
        val hideSbpLogo: Boolean,
        override val destination: String,
    ) : SmsCodeCase(), PocketCodeHolder {

        class SbpTransferCreator : Parcelable.Creator<SbpTransfer> {
            override fun createFromParcel(parcel: Parcel) = SbpTransfer(
                operationId = parcel.readLong(),
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                paymentFees = parcel.readInt().takeIf { it != 0 }?.let {
                    // Reached only when the flag read just before is non-zero; takeIf turns a 0
                    // into null, so this read is skipped and paymentFees stays null.
                    PaymentFees.CREATOR.createFromParcel(parcel)
                },
                hideSbpLogo = parcel.readInt() != 0,
                destination = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<SbpTransfer?> {
                return arrayOfNulls(size)
            }
        }

        override val pocketCode: String? = null

        override fun describeContents(): Int = 0

        /**
         * Writes operationId, summary, the fee flag with its payload, the logo flag and
         * destination, the same sequence SbpTransferCreator reads.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(operationId)
            paymentSummary.writeToParcel(out, flags)
            // With fees present this writes 1 followed by amount and fees as serializables; with
            // none it writes only 0.
            paymentFees?.let {
                out.writeInt(1)
                out.writeSerializable(it.amount)
                out.writeSerializable(it.fees)
            } ?: out.writeInt(0)
            out.writeInt(if (hideSbpLogo) 1 else 0)
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SbpTransfer> = SbpTransferCreator()
        }
    }

    /**
     * SBP withdrawal to a chosen bank; pocketCode may be null and is written with writeString,
     * which carries null without a separate flag.
     */
    internal data class SbpWithdraw(
        override val pocketCode: String?,
        val pocketName: String,
        val bankId: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase(), PocketCodeHolder {

        class SbpWithdrawCreator : Parcelable.Creator<SbpWithdraw> {
            override fun createFromParcel(parcel: Parcel) = SbpWithdraw(
                pocketCode = parcel.readString(),
                pocketName = parcel.readString()!!,
                bankId = parcel.readString()!!,
                destination = parcel.readString()!!,
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<SbpWithdraw?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(pocketCode)
            out.writeString(pocketName)
            out.writeString(bankId)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SbpWithdraw> = SbpWithdrawCreator()
        }
    }

    /**
     * Registration confirmed by a phone code; unlike most cases the summary is optional.
     */
    internal data class SignUp(
        val email: String,
        val password: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary?,
    ) : SmsCodeCase() {

        class SignUpCreator : Parcelable.Creator<SignUp> {
            /**
             * The summary comes last and is read only when its flag is non-zero, so a case written
             * with a null summary ends after the single 0.
             */
            override fun createFromParcel(parcel: Parcel) = SignUp(
                email = parcel.readString()!!,
                password = parcel.readString()!!,
                destination = parcel.readString()!!,
                paymentSummary = parcel.readInt()
                    .takeIf { it != 0 }
                    ?.let { PaymentSummary.CREATOR.createFromParcel(parcel) },
            )

            override fun newArray(size: Int): Array<SignUp?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Uses the phone-confirmation template; destination is still formatted with the mask from
         * response.
         */
        override fun buildMessage(context: Context, response: OptionsResponse?): String {
            return context.getString(
                R.string.cp_sms_info_phone_confirmation,
                CpPhoneFormatter.format(destination, response?.phoneMask),
            )
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
            out.writeString(password)
            out.writeString(destination)
            // Flag 1 is followed by the summary's own fields, while flag 0 alone ends this case's
            // data.
            paymentSummary?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SignUp> = SignUpCreator()
        }
    }

    /**
     * Withdrawal to a saved card; pocketCode is required here, so the reader asserts it with !!.
     */
    internal data class SavedCardWithdraw(
        override val pocketCode: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase(), PocketCodeHolder {

        class SavedCardWithdrawCreator : Parcelable.Creator<SavedCardWithdraw> {
            override fun createFromParcel(parcel: Parcel) = SavedCardWithdraw(
                pocketCode = parcel.readString()!!,
                destination = parcel.readString()!!,
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<SavedCardWithdraw?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(pocketCode)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedCardWithdraw> = SavedCardWithdrawCreator()
        }
    }

    /**
     * Wallet purchase withdrawal; pocketCode and channel are nullable and go through writeString,
     * and the summary comes first in the parcel.
     */
    internal data class WalletPurchaseWithdrawal(
        override val pocketCode: String?,
        val pocketName: String,
        val channel: String?,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase(), PocketCodeHolder {

        class WalletPurchaseWithdrawalCreator : Parcelable.Creator<WalletPurchaseWithdrawal> {
            /**
             * Named arguments let the reading order differ from the constructor order: the summary
             * is read first because writeToParcel writes it first.
             */
            override fun createFromParcel(parcel: Parcel) = WalletPurchaseWithdrawal(
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                pocketCode = parcel.readString(),
                pocketName = parcel.readString()!!,
                channel = parcel.readString(),
                destination = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<WalletPurchaseWithdrawal?> {
                return arrayOfNulls(size)
            }
        }

        // Lists the payment summary first, in the same order as the parcel layout.
        override fun toString(): String =
            "WalletPurchaseWithdrawal(paymentSummary=$paymentSummary, pocketCode=$pocketCode, " +
                "pocketName=$pocketName, channel=$channel, destination=$destination)"

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            paymentSummary.writeToParcel(out, flags)
            out.writeString(pocketCode)
            out.writeString(pocketName)
            out.writeString(channel)
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WalletPurchaseWithdrawal> =
                WalletPurchaseWithdrawalCreator()
        }
    }

    /**
     * Withdrawal to a mobile phone account, and the only case that overrides fees, so every other
     * case reports null fees from the base.
     */
    data class MobileWithdrawal internal constructor(
        val phoneNumber: String,
        val channel: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
        override val fees: FeesResponse?,
    ) : SmsCodeCase() {

        class MobileWithdrawalCreator : Parcelable.Creator<MobileWithdrawal> {
            override fun createFromParcel(parcel: Parcel): MobileWithdrawal {
                return MobileWithdrawal(
                    phoneNumber = parcel.readString()!!,
                    channel = parcel.readString()!!,
                    destination = parcel.readString()!!,
                    paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                    fees = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Runs only when the flag is non-zero; the fee payload is then parsed by
                        // FeesResponse.CREATOR from the current position.
                        FeesResponse.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<MobileWithdrawal?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(phoneNumber)
            out.writeString(channel)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
            // Reads the property once, so the null check and the writes below refer to the same
            // value.
            val fees = fees
            // Writes 0 when there are no fees; otherwise 1 followed by amount and fee as
            // serializables.
            if (fees == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeSerializable(fees.amount)
                out.writeSerializable(fees.fee)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MobileWithdrawal> = MobileWithdrawalCreator()
        }
    }

    /**
     * Withdrawal to a web wallet; pocketCode is required and rememberPocket is stored as an int
     * flag.
     */
    internal data class WebWalletsWithdraw(
        override val paymentSummary: PaymentSummary,
        override val pocketCode: String,
        val pocketName: String,
        val rememberPocket: Boolean,
        override val destination: String,
    ) : SmsCodeCase(), PocketCodeHolder {

        class WebWalletsWithdrawCreator : Parcelable.Creator<WebWalletsWithdraw> {
            /**
             * Summary first, matching writeToParcel, then the two required strings, the boolean
             * and destination.
             */
            override fun createFromParcel(parcel: Parcel) = WebWalletsWithdraw(
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                pocketCode = parcel.readString()!!,
                pocketName = parcel.readString()!!,
                rememberPocket = parcel.readInt() != 0,
                destination = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<WebWalletsWithdraw?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            paymentSummary.writeToParcel(out, flags)
            out.writeString(pocketCode)
            out.writeString(pocketName)
            out.writeInt(if (rememberPocket) 1 else 0)
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WebWalletsWithdraw> = WebWalletsWithdrawCreator()
        }
    }

    /**
     * SBP withdrawal with a recipient message; of its strings only pocketCode is nullable.
     */
    internal data class SbpBookmakerWithdrawalC2c(
        val selectedBankId: String,
        override val pocketCode: String?,
        val recipientMessage: String,
        override val destination: String,
        override val paymentSummary: PaymentSummary,
    ) : SmsCodeCase(), PocketCodeHolder {

        class SbpBookmakerWithdrawalC2cCreator : Parcelable.Creator<SbpBookmakerWithdrawalC2c> {
            override fun createFromParcel(parcel: Parcel) = SbpBookmakerWithdrawalC2c(
                selectedBankId = parcel.readString()!!,
                pocketCode = parcel.readString(),
                recipientMessage = parcel.readString()!!,
                destination = parcel.readString()!!,
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<SbpBookmakerWithdrawalC2c?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(selectedBankId)
            out.writeString(pocketCode)
            out.writeString(recipientMessage)
            out.writeString(destination)
            paymentSummary.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SbpBookmakerWithdrawalC2c> =
                SbpBookmakerWithdrawalC2cCreator()
        }
    }

    /**
     * Email code confirmation: the only case for which isNotEmailConfirm is false, with its own
     * title and no payment summary.
     */
    internal data class ConfirmEmail(
        val isNewEmail: Boolean,
        val email: String,
        override val destination: String,
    ) : SmsCodeCase() {

        /**
         * Stored override of the base title; as a body property it stays out of equals and
         * hashCode.
         */
        @StringRes
        override val titleRes: Int = R.string.cp_email_code_verification_title

        override val paymentSummary: PaymentSummary?
            get() = null

        /**
         * destination is inserted unchanged, without phone formatting, and response is not used.
         */
        override fun buildMessage(context: Context, response: OptionsResponse?): String {
            return context.getString(
                R.string.cp_sms_info_email_confirmation_template,
                destination,
            )
        }

        // Lists the email first, in the same order as the parcel layout.
        override fun toString(): String =
            "ConfirmEmail(email=$email, isNewEmail=$isNewEmail, destination=$destination)"

        class ConfirmEmailCreator : Parcelable.Creator<ConfirmEmail> {
            /**
             * Reads email, then the boolean flag, then destination, matching writeToParcel rather
             * than the constructor order.
             */
            override fun createFromParcel(parcel: Parcel) = ConfirmEmail(
                email = parcel.readString()!!,
                isNewEmail = parcel.readInt() != 0,
                destination = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ConfirmEmail?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
            out.writeInt(if (isNewEmail) 1 else 0)
            out.writeString(destination)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfirmEmail> = ConfirmEmailCreator()
        }
    }

    /**
     * Lets callers read the pocket code from any case that carries one without knowing the
     * concrete type; implementations may return null.
     */
    interface PocketCodeHolder {
        val pocketCode: String?
    }
}
