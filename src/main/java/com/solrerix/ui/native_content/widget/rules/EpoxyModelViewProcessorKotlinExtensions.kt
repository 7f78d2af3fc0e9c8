/*
 * Helpers that let an Epoxy ModelCollector add the spoiler, text and rules widget models: each
 * creates a new model, applies the initializer to it, then adds it.
 */
package com.solrerix.ui.native_content.widget.rules

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.nativeRulesSpoilerWidget(modelInitializer: NativeRulesSpoilerWidgetBuilder.() -> Unit) {
    add(NativeRulesSpoilerWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeRulesTextWidget(modelInitializer: NativeRulesTextWidgetBuilder.() -> Unit) {
    add(NativeRulesTextWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeRulesWidget(modelInitializer: NativeRulesWidgetBuilder.() -> Unit) {
    add(NativeRulesWidget_().also(modelInitializer))
}
