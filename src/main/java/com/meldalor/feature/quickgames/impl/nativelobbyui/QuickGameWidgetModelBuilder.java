/*
 * Declares the chainable setters of the quick game widget's Epoxy model. Every method returns the
 * builder, so a caller can set the id, the bind, unbind and visibility listeners, the span size,
 * the view object and the click callback in one expression.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Builder view of QuickGameWidgetModel_, in the form of the other widgets' Epoxy builders
 * (written by hand: no annotation processing runs).
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface QuickGameWidgetModelBuilder {
    // The id overloads build the model's Epoxy id from a string, from numbers or from a mix of
    // both. When the list is diffed, models with equal ids count as the same row.
    QuickGameWidgetModelBuilder id(CharSequence key);
    QuickGameWidgetModelBuilder id(long p0);
    QuickGameWidgetModelBuilder id(long p0, long p1);
    QuickGameWidgetModelBuilder id(CharSequence p0, CharSequence... p1);
    QuickGameWidgetModelBuilder id(CharSequence p0, long p1);
    QuickGameWidgetModelBuilder id(Number... p0);
    // Bind and unbind listeners receive the concrete QuickGameWidgetModel_ and its QuickGameWidget
    // view.
    QuickGameWidgetModelBuilder onBind(OnModelBoundListener<QuickGameWidgetModel_, QuickGameWidget> p0);
    QuickGameWidgetModelBuilder onUnbind(OnModelUnboundListener<QuickGameWidgetModel_, QuickGameWidget> p0);
    // Epoxy reports visibility in two ways: as state changes here, and as visible fractions and
    // sizes through onVisibilityChanged.
    QuickGameWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<QuickGameWidgetModel_, QuickGameWidget> p0);
    QuickGameWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<QuickGameWidgetModel_, QuickGameWidget> p0);
    QuickGameWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);
    QuickGameWidgetModelBuilder viewObject(QuickGameVO p0);
    // The click callback takes three strings and uses Kotlin's Function3 type, so a Kotlin lambda
    // can be passed directly.
    QuickGameWidgetModelBuilder onQuickGameClickListener(Function3<? super String, ? super String, ? super String, Unit> p0);
}
