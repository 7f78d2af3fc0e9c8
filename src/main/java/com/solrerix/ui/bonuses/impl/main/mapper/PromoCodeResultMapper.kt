/*
 * Maps a promo code activation in two steps. map first splits the FResult into success and error,
 * then reads a success's optional refusal reason; mapRefusal narrows any refusal to one of four
 * message resources. Refusals always show app strings, while a failed request may show the
 * server's own text.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.promocode.PromoCodeResult
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/**
 * Turns a promo code's activation into what the screen shows: accepted, refused for the server's
 * reason, or failed with the server's message (a general error text without one).
 */
internal class PromoCodeResultMapper @Inject constructor() {

    /**
     * A success with None means the code was accepted, and Some carries the server's refusal
     * reason. An error shows its errorMessage as plain text only when it is a ServerResponseError
     * with a non-null message; any other error falls back to the common error string. Example:
     * Success(Some(INVALID_PROMO_CODE)) gives Error with the not-found text.
     */
    fun map(result: FResult<Optional<UsePromoCodeResult>>): PromoCodeResult {
        return when (result) {
            is FResult.Success -> when (val refusal = result.data) {
                is None -> PromoCodeResult.Success
                is Some -> PromoCodeResult.Error(IStringVO.Resource(mapRefusal(refusal.value)))
            }
            is FResult.Error -> PromoCodeResult.Error(
                (result.data as? IError.ServerResponseError)?.errorMessage?.let { IStringVO.Plain(it) }
                    ?: IStringVO.Resource(R.string.bonuses_promo_code_error_common)
            )
        }
    }

    /**
     * Two refusal values share each listed message. Any value not named here falls to the
     * cannot-use text, so the when needs no branch per value.
     */
    private fun mapRefusal(refusal: UsePromoCodeResult): Int {
        return when (refusal) {
            UsePromoCodeResult.PROMO_CODE_NOT_FOUND,
            UsePromoCodeResult.INVALID_PROMO_CODE -> R.string.bonuses_promo_code_error_not_found
            UsePromoCodeResult.PROMO_CODE_ALREADY_USED,
            UsePromoCodeResult.ALREADY_PARTICIPATING_IN_PROMOTION -> R.string.bonuses_promo_code_error_already_used
            UsePromoCodeResult.TOO_MANY_GENERATE_PROMO_CODE_ATTEMPTS,
            UsePromoCodeResult.TOO_MANY_FAILED_ATTEMPTS -> R.string.bonuses_promo_code_error_too_many_attempts
            else -> R.string.bonuses_promo_code_error_cannot_use
        }
    }
}
