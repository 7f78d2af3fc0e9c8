/*
 * Declares the chained setters used to configure an AboutLegalInfoWidget model: id keys, bind and
 * visibility listeners, span size, a view object and a no-argument click callback. Each setter
 * returns the builder so calls can be chained.
 */
package com.solrerix.ui.about.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Epoxy model builder for creating AboutLegalInfoWidget.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface AboutLegalInfoWidgetModelBuilder {
    // The id overloads give several ways of forming the key that identifies the model among its
    // siblings.
    AboutLegalInfoWidgetModelBuilder id(CharSequence key);

    AboutLegalInfoWidgetModelBuilder id(long p0);

    AboutLegalInfoWidgetModelBuilder id(long p0, long p1);

    AboutLegalInfoWidgetModelBuilder id(CharSequence p0, CharSequence... p1);

    AboutLegalInfoWidgetModelBuilder id(CharSequence p0, long p1);

    AboutLegalInfoWidgetModelBuilder id(Number... p0);

    // The listener types carry AboutLegalInfoWidgetModel_ and AboutLegalInfoWidget, tying
    // callbacks to that model class and its widget.
    AboutLegalInfoWidgetModelBuilder onBind(OnModelBoundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> p0);

    AboutLegalInfoWidgetModelBuilder onUnbind(OnModelUnboundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> p0);

    AboutLegalInfoWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> p0);

    AboutLegalInfoWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> p0);

    // This takes a callback that decides how many grid spans the item covers.
    AboutLegalInfoWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);

    // This sets the AboutLegalInfoVO whose data the widget displays.
    AboutLegalInfoWidgetModelBuilder viewObject(AboutLegalInfoVO p0);

    // The callback takes no arguments and returns Unit.
    AboutLegalInfoWidgetModelBuilder onAgeClickListener(Function0<Unit> p0);
}
