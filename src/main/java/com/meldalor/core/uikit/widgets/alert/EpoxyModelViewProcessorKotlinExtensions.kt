/*
 * Helpers for Epoxy model building: each one creates the model, runs the caller's builder block on
 * it, and adds it to the collector.
 */
package com.meldalor.core.uikit.widgets.alert

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.alertWidget(modelInitializer: AlertWidgetBuilder.() -> Unit) {
	add(AlertWidget_().apply { modelInitializer() })
}

inline fun ModelCollector.smallAlertWidget(modelInitializer: SmallAlertWidgetBuilder.() -> Unit) {
	add(SmallAlertWidget_().apply { modelInitializer() })
}
