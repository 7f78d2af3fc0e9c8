/*
 * Extension functions on Epoxy's ModelCollector let a model-building block declare drawer widgets
 * in a DSL style. Each one creates a fresh instance of the underscore-named model class, runs the
 * caller's lambda on it through the matching builder interface, and passes the configured model to
 * add. All thirteen functions follow this same pattern and differ only in model type.
 */
package com.meldalor.drawer.impl.ui.holder

import com.airbnb.epoxy.ModelCollector

/**
 * apply runs the lambda before add is called, so every property set inside it is already in place
 * when the model is collected; because the function is inline, the lambda is not allocated as an
 * object at the call site.
 */
inline fun ModelCollector.drawerAboutItemWidget(modelInitializer: DrawerAboutItemWidgetBuilder.() -> Unit) =
    add(DrawerAboutItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerAccountInfoItemWidget(modelInitializer: DrawerAccountInfoItemWidgetBuilder.() -> Unit) =
    add(DrawerAccountInfoItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerAccountSimpleItemWidget(modelInitializer: DrawerAccountSimpleItemWidgetBuilder.() -> Unit) =
    add(DrawerAccountSimpleItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerAppUpdateWidget(modelInitializer: DrawerAppUpdateWidgetBuilder.() -> Unit) =
    add(DrawerAppUpdateWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerBonusItemWidget(modelInitializer: DrawerBonusItemWidgetBuilder.() -> Unit) =
    add(DrawerBonusItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerEmailWidget(modelInitializer: DrawerEmailWidgetBuilder.() -> Unit) =
    add(DrawerEmailWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerIdentStatusWidget(modelInitializer: DrawerIdentStatusWidgetBuilder.() -> Unit) =
    add(DrawerIdentStatusWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerLoyaltyMenuItemWidget(modelInitializer: DrawerLoyaltyMenuItemWidgetBuilder.() -> Unit) =
    add(DrawerLoyaltyMenuItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerNavigationButtonItemWidget(modelInitializer: DrawerNavigationButtonItemWidgetBuilder.() -> Unit) =
    add(DrawerNavigationButtonItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerPhoneItemWidget(modelInitializer: DrawerPhoneItemWidgetBuilder.() -> Unit) =
    add(DrawerPhoneItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerRoundItemWidget(modelInitializer: DrawerRoundItemWidgetBuilder.() -> Unit) =
    add(DrawerRoundItemWidget_().apply(modelInitializer))
inline fun ModelCollector.drawerSimpleItemWidget(modelInitializer: DrawerSimpleItemWidgetBuilder.() -> Unit) =
    add(DrawerSimpleItemWidget_().apply(modelInitializer))
/**
 * Each call builds a new model, so calling the same function twice in one build adds two separate
 * models rather than updating the first.
 */
inline fun ModelCollector.drawerThemeItemWidget(modelInitializer: DrawerThemeItemWidgetBuilder.() -> Unit) =
    add(DrawerThemeItemWidget_().apply(modelInitializer))
