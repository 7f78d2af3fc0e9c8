package com.meldalor.restrictions.api.fon.domain.data

import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent

/**
 * The alert form of a limitation: the alert to show and which of its parts are visible;
 * [buttonEvent] is the UI event its button raises, if it has one.
 */
data class AlertWidgetInfo<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
    val alertVO: AlertVO,
    val isArrowVisible: Boolean,
    val isIconVisible: Boolean,
    val isButtonVisible: Boolean,
    val isDividerVisible: Boolean = false,
    val buttonEvent: InternalRestrictionUIEvent<VS, VPS>? = null,
)
