/*
 * Outcome of a geo access check: access allowed, or disallowed with either a restriction text to
 * show or the error data.
 */
package com.meldalor.geoblock.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData

sealed class GeoAccessCheckResult {
    object Allowed : GeoAccessCheckResult()

    sealed class Disallowed : GeoAccessCheckResult() {
        class Restricted(
            val restrictionText: IStringVO,
        ) : Disallowed()

        class Error(
            val errorData: IErrorData,
        ) : Disallowed()
    }
}
