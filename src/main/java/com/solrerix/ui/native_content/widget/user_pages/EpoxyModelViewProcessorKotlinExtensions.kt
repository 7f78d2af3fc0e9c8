/*
 * Gives each native-content widget model a builder-style function on Epoxy's ModelCollector, so a
 * controller can write nativeContentButtonWidget { ... } inside a model-building block. Every
 * function creates a new model, runs the caller's initializer on it through also, and adds the
 * configured model to the collector. Because the initializer runs before add, props such as the id
 * must be set inside the lambda. The functions are inline, so the lambda is copied into the call
 * site rather than allocated as an object.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.nativeContentButtonWidget(modelInitializer: NativeContentButtonWidgetBuilder.() -> Unit) {
  add(NativeContentButtonWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentImageWidget(modelInitializer: NativeContentImageWidgetBuilder.() -> Unit) {
  add(NativeContentImageWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentListItemWidget(modelInitializer: NativeContentListItemWidgetBuilder.() -> Unit) {
  add(NativeContentListItemWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentQuoteWidget(modelInitializer: NativeContentQuoteWidgetBuilder.() -> Unit) {
  add(NativeContentQuoteWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentSpoilerWidget(modelInitializer: NativeContentSpoilerWidgetBuilder.() -> Unit) {
  add(NativeContentSpoilerWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentTableCellWidget(modelInitializer: NativeContentTableCellWidgetBuilder.() -> Unit) {
  add(NativeContentTableCellWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentTableRowWidget(modelInitializer: NativeContentTableRowWidgetBuilder.() -> Unit) {
  add(NativeContentTableRowWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentTableWidget(modelInitializer: NativeContentTableWidgetBuilder.() -> Unit) {
  add(NativeContentTableWidget_().also(modelInitializer))
}

inline fun ModelCollector.nativeContentTextWidget(modelInitializer: NativeContentTextWidgetBuilder.() -> Unit) {
  add(NativeContentTextWidget_().also(modelInitializer))
}

/**
 * This one takes the general NativeContentWidget model rather than a specific block type, but it
 * uses the same create, initialize and add order.
 */
inline fun ModelCollector.nativeContentWidget(modelInitializer: NativeContentWidgetBuilder.() -> Unit) {
  add(NativeContentWidget_().also(modelInitializer))
}
