/*
 * Declares the chained setters an Epoxy controller uses to configure one SubmitPeriodButtonWidget
 * row, each returning the builder so calls can be chained.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Epoxy model builder for creating SubmitPeriodButtonWidget.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface SubmitPeriodButtonWidgetModelBuilder {
    // The id overloads all produce one stable ID that Epoxy uses to match this model across
    // rebuilds.
    SubmitPeriodButtonWidgetModelBuilder id(CharSequence key);

    SubmitPeriodButtonWidgetModelBuilder id(long p0);

    SubmitPeriodButtonWidgetModelBuilder id(long p0, long p1);

    SubmitPeriodButtonWidgetModelBuilder id(CharSequence p0, CharSequence... p1);

    SubmitPeriodButtonWidgetModelBuilder id(CharSequence p0, long p1);

    SubmitPeriodButtonWidgetModelBuilder id(Number... p0);

    // The bound and unbound listeners receive both the model and the widget, so a callback can
    // read the model's state next to the view.
    SubmitPeriodButtonWidgetModelBuilder onBind(OnModelBoundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> p0);

    SubmitPeriodButtonWidgetModelBuilder onUnbind(OnModelUnboundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> p0);

    // This listener gets an integer visibility state, while onVisibilityChanged below gets visible
    // percentages and pixel sizes.
    SubmitPeriodButtonWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> p0);

    SubmitPeriodButtonWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> p0);

    SubmitPeriodButtonWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);

    // The view object carries both the button text and whether the button is enabled.
    SubmitPeriodButtonWidgetModelBuilder viewObject(SubmitPeriodButtonVO p0);

    // The callback takes no argument, so it gets no data from the view and must capture whatever
    // it needs.
    SubmitPeriodButtonWidgetModelBuilder onSubmitTicketClickListener(Function0<Unit> p0);
}
