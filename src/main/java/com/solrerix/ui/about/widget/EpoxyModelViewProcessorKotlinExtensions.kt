/*
 * Kotlin DSL helpers let an Epoxy ModelCollector add a configured item or legal-info widget model
 * in one call.
 */
package com.solrerix.ui.about.widget

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.aboutItemWidget(modelInitializer: AboutItemWidgetModelBuilder.() -> Unit) {
  add(
    AboutItemWidgetModel_().apply {
      modelInitializer()
    }
  )
}

fun ModelCollector.aboutLegalInfoWidget(modelInitializer: AboutLegalInfoWidgetModelBuilder.() -> Unit) {
  add(
    AboutLegalInfoWidgetModel_().apply {
      modelInitializer()
    }
  )
}
