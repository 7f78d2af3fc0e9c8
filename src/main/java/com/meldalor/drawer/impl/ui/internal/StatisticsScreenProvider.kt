/*
 * Builds an internal web payload for the statistics section from the URL of the Enabled statistics
 * setting, a statistics title resource and a policy selecting the statistics drawer item.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.impl.R
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class StatisticsScreenProvider(
    private val statistics: IAppFeatures.Statistics
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        return WebPayload.internal(
            url = (statistics as IAppFeatures.Statistics.Enabled).url,
            title = IStringVO.Resource(R.string.section_statistics),
            drawerMenuItemPolicy = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Statistics)
        )
    }
}
