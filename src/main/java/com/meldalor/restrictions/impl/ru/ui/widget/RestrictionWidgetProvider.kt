/*
 * Builds a new RestrictionInfoWidget on the given context at each call to provide. The provider
 * keeps no state, so its constructor takes no arguments.
 */
package com.meldalor.restrictions.impl.ru.ui.widget

import android.content.Context
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.commons.ui.widget.IRestrictionWidgetProvider
import com.meldalor.restrictions.commons.ui.widget.RestrictionWidget
import javax.inject.Inject

class RestrictionWidgetProvider @Inject constructor() :
    IRestrictionWidgetProvider<VerificationStatus, VerificationProcessStatus> {
    override fun provide(context: Context): RestrictionWidget<VerificationStatus, VerificationProcessStatus> =
        RestrictionInfoWidget(context)
}
