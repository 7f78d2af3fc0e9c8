/*
 * Replaces any UriHandleResult with ScreenUnavailable.SignOutRequired, whatever the input; as an
 * object it holds no state.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.navigation.api.domain.data.UriHandleResult

internal object SignOutRequiredMapper : (UriHandleResult) -> UriHandleResult {
    override fun invoke(result: UriHandleResult) = UriHandleResult.ScreenUnavailable.SignOutRequired
}
