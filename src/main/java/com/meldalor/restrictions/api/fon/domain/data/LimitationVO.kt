package com.meldalor.restrictions.api.fon.domain.data

import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus

/**
 * One limitation of the client's account as one screen area ([target]) shows it: the widget
 * form, the optional alert form, the verification status it comes from, and whether it blocks
 * betting.
 */
data class LimitationVO<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
    val target: RestrictionTarget,
    val widgetInfo: RestrictionWidgetInfo,
    val newWidgetInfo: AlertWidgetInfo<VS, VPS>?,
    val verificationProcessStatus: VPS,
    val isBettingRestricted: Boolean,
)
