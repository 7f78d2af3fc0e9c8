package ru.zalvovik.mobile.paymentsdk.internal.core.network.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The error part of a BaseResponse whose status is "error". */
@Serializable
internal data class ErrorResponse(
    val message: String = "",
    val errorCode: ErrorCodeResponse = ErrorCodeResponse.UNKNOWN,
    val errorData: ErrorResponseData? = null,
    val constraintViolations: List<ConstraintViolation> = emptyList(),
)

/** Extra data of an error, by error kind. */
@Serializable
internal sealed class ErrorResponseData : Parcelable {

    /** userHasNotAcceptedOffer: the device identity to keep for the offer screen. */
    @Serializable
    @kotlinx.serialization.SerialName("userHasNotAcceptedOffer")
    @Parcelize
    data class UserHasNotAcceptedOfferErrorData(val deviceIdentity: String) : ErrorResponseData()
}
