/*
 * Declares the chained setters through which an Epoxy controller configures one
 * SelfRestrictionInfoActionWidget row, each returning the builder so calls can be chained. The
 * shown SelfRestrictionInfoActionWidgetModel_ implements it; a viewObject must be set before that
 * model is added to a controller.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import com.solrerix.ui.core.common.vo.IStringVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Epoxy model builder for creating SelfRestrictionInfoActionWidget.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface SelfRestrictionInfoActionWidgetModelBuilder {
    // The id overloads all produce one stable ID that Epoxy uses to match this model across
    // rebuilds.
    SelfRestrictionInfoActionWidgetModelBuilder id(CharSequence key);

    SelfRestrictionInfoActionWidgetModelBuilder id(long p0);

    SelfRestrictionInfoActionWidgetModelBuilder id(long p0, long p1);

    SelfRestrictionInfoActionWidgetModelBuilder id(CharSequence p0, CharSequence... p1);

    SelfRestrictionInfoActionWidgetModelBuilder id(CharSequence p0, long p1);

    SelfRestrictionInfoActionWidgetModelBuilder id(Number... p0);

    // The listener runs after the view is bound, and the model is then checked again for changes
    // made during binding.
    SelfRestrictionInfoActionWidgetModelBuilder onBind(OnModelBoundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> p0);

    // The listener runs during unbind, before the widget's action click listener is cleared.
    SelfRestrictionInfoActionWidgetModelBuilder onUnbind(OnModelUnboundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> p0);

    SelfRestrictionInfoActionWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> p0);

    SelfRestrictionInfoActionWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> p0);

    // A callback given here replaces the full-row answer of the model's getSpanSize.
    SelfRestrictionInfoActionWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);

    // Null throws IllegalArgumentException, and leaving it unset makes addTo throw; an equal
    // object on a later bind does not call setViewObject again.
    SelfRestrictionInfoActionWidgetModelBuilder viewObject(SelfRestrictionInfoVO p0);

    // The widget passes this listener the current view object's content, or null. Model equality
    // counts only whether a listener is set.
    SelfRestrictionInfoActionWidgetModelBuilder onActionClickListener(Function1<? super IStringVO, Unit> p0);
}
