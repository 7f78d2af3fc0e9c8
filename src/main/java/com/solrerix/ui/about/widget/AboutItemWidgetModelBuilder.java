/*
 * Declares the chained setters of the about item's Epoxy model: the id overloads that key the
 * model in its list, the bind, unbind and visibility listeners, the span size callback, the item's
 * AboutItemVO and its click handler. Each setter returns the builder, so calls can be chained.
 */
package com.solrerix.ui.about.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder view of AboutItemWidgetModel_, in the form of the other widgets' Epoxy builders
 * (written by hand: no annotation processing runs).
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface AboutItemWidgetModelBuilder {
    AboutItemWidgetModelBuilder id(CharSequence key);
    AboutItemWidgetModelBuilder id(long p0);
    AboutItemWidgetModelBuilder id(long p0, long p1);
    AboutItemWidgetModelBuilder id(CharSequence p0, CharSequence... p1);
    AboutItemWidgetModelBuilder id(CharSequence p0, long p1);
    AboutItemWidgetModelBuilder id(Number... p0);
    AboutItemWidgetModelBuilder onBind(OnModelBoundListener<AboutItemWidgetModel_, AboutItemWidget> p0);
    AboutItemWidgetModelBuilder onUnbind(OnModelUnboundListener<AboutItemWidgetModel_, AboutItemWidget> p0);
    AboutItemWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AboutItemWidgetModel_, AboutItemWidget> p0);
    AboutItemWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AboutItemWidgetModel_, AboutItemWidget> p0);
    AboutItemWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);
    AboutItemWidgetModelBuilder viewObject(AboutItemVO p0);
    // The handler receives an AboutItemVO. Function1 returning Unit is the form a Kotlin
    // (AboutItemVO) -> Unit lambda takes in Java.
    AboutItemWidgetModelBuilder onItemClickListener(Function1<? super AboutItemVO, Unit> p0);
}
