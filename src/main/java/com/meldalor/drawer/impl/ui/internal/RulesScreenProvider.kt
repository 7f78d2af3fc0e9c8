/*
 * Decides how the rules entry opens: a native content screen of the rule type when native rules
 * are enabled, otherwise an internal web page built from the RulesData url and title given at
 * construction.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.impl.ui.data.RulesData
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class RulesScreenProvider(
    private val appFeatures: IAppFeatures,
    private val rulesVO: RulesData
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload =
        if (appFeatures.nativeRules.isEnabled) {
            NativeContentPayloadV2(
                contentType = NativeRuleType.RULE,
                fromDrawerMenuItem = true
            )
        } else {
            // The web branch is the only path that uses rulesVO.
            WebPayload.internal(
                url = rulesVO.url,
                title = rulesVO.title,
                drawerMenuItemPolicy = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Rules)
            )
        }
}
