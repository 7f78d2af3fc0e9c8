/*
 * Provides DSL helpers that create an Epoxy model for each widget, configure it through its
 * builder block and add it to the collector.
 */
package com.solrerix.ui.bonuses.widget.main.actions

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.actionBannerWidget(modelInitializer: ActionBannerWidgetBuilder.() -> Unit) {
    add(ActionBannerWidget_().apply(modelInitializer))
}

inline fun ModelCollector.actionsTitleWidget(modelInitializer: ActionsTitleWidgetBuilder.() -> Unit) {
    add(ActionsTitleWidget_().apply(modelInitializer))
}
