/*
 * Two-case sealed result that says whether rules confirmation is required; only Required can be
 * parcelled or serialized.
 */
package com.meldalor.core.session.api.domain.data

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

sealed class RulesConfirmation {

    @Parcelize
    object Required : RulesConfirmation(), Serializable, Parcelable

    object NotRequired : RulesConfirmation()

}
