package com.meldalor.restrictions.commons.ui.widget

import android.content.Context
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus

/**
 * Makes the market's restriction widget for a container.
 */
interface IRestrictionWidgetProvider<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>> {
    fun provide(context: Context): RestrictionWidget<VS, VPS>
}
