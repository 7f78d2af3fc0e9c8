/*
 * Carries everything needed to show an error dialog: the action to take, the message, button
 * labels and colour, the result request key, and optional server error details. It is Parcelable,
 * so it can be passed in a Bundle. writeToParcel and createFromParcel must write and read the
 * fields in exactly the same order, using the same presence flags. Changing the order on one side
 * only corrupts every field read after that point.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ConstraintViolation
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorResponseData

internal data class BehaviorError(
    val behavior: DialogAction,
    val message: TextResource,
    @StringRes val title: Int = R.string.cp_error_title,
    @StringRes val positiveButtonName: Int = R.string.cp_ok,
    @StringRes val negativeButtonName: Int = R.string.cp_empty,
    val positiveButtonColor: Int? = null,
    val requestKey: String = "default_behavior_dialog_request_key",
    val errorData: ErrorResponseData? = null,
    val errorCode: ErrorCodeResponse? = null,
    val constraintViolations: List<ConstraintViolation> = emptyList(),
    val resultData: Bundle? = null,
) : Parcelable {

    /** The Java callers' form: [mask] is the compiler's default-argument mask (a set bit takes that parameter's default). */
    constructor(
        behavior: DialogAction,
        message: TextResource,
        title: Int,
        positiveButtonName: Int,
        negativeButtonName: Int,
        positiveButtonColor: Int?,
        requestKey: String?,
        errorData: ErrorResponseData?,
        errorCode: ErrorCodeResponse?,
        constraintViolations: List<ConstraintViolation>?,
        resultData: Bundle?,
        mask: Int,
    ) : this(
        behavior,
        message,
        if (mask and (1 shl 2) != 0) R.string.cp_error_title else title,
        if (mask and (1 shl 3) != 0) R.string.cp_ok else positiveButtonName,
        if (mask and (1 shl 4) != 0) R.string.cp_empty else negativeButtonName,
        if (mask and (1 shl 5) != 0) null else positiveButtonColor,
        if (mask and (1 shl 6) != 0 || requestKey == null) "default_behavior_dialog_request_key" else requestKey,
        if (mask and (1 shl 7) != 0) null else errorData,
        if (mask and (1 shl 8) != 0) null else errorCode,
        if (mask and (1 shl 9) != 0 || constraintViolations == null) emptyList() else constraintViolations,
        if (mask and (1 shl 10) != 0) null else resultData,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(behavior.name)
        parcel.writeParcelable(message, flags)
        parcel.writeInt(title)
        parcel.writeInt(positiveButtonName)
        parcel.writeInt(negativeButtonName)
        // The nullable colour Int is written as a presence flag (1 or 0), followed by the value
        // only when the flag is 1.
        positiveButtonColor?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(requestKey)
        parcel.writeParcelable(errorData, flags)
        // The enum is stored by name, so renaming an ErrorCodeResponse constant breaks reading
        // parcels written under the old name.
        errorCode?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        // The count comes first so the reader knows how many entries to read. Each violation
        // writes itself inline, with no class header.
        parcel.writeInt(constraintViolations.size)
        constraintViolations.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeBundle(resultData)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BehaviorError> {
        override fun createFromParcel(parcel: Parcel): BehaviorError = BehaviorError(
            behavior = DialogAction.valueOf(checkNotNull(parcel.readString())),
            message = requireNotNull(parcel.readParcelable(BehaviorError::class.java.classLoader)),
            title = parcel.readInt(),
            positiveButtonName = parcel.readInt(),
            negativeButtonName = parcel.readInt(),
            positiveButtonColor = if (parcel.readInt() == 0) null
            else parcel.readInt(),
            requestKey = checkNotNull(parcel.readString()),
            errorData = parcel.readParcelable(BehaviorError::class.java.classLoader),
            errorCode = if (parcel.readInt() == 0) null
            else ErrorCodeResponse.valueOf(requireNotNull(parcel.readString())),
            constraintViolations = List(parcel.readInt()) {
                // The violation is read through its CREATOR directly, not readParcelable, because
                // writeToParcel wrote no class header for it.
                ConstraintViolation.CREATOR.createFromParcel(parcel)
            },
            resultData = parcel.readBundle(BehaviorError::class.java.classLoader)
        )

        /**
         * The slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<BehaviorError?> = arrayOfNulls(size)
    }
}
