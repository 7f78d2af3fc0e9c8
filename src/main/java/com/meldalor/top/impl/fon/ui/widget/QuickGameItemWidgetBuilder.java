/*
 * Declares chainable setters for a QuickGameItemWidget_ model: every method returns the builder,
 * so an id, the view object, a click callback, lifecycle listeners and a span-size override can be
 * set in one expression.
 */
package com.meldalor.top.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface QuickGameItemWidgetBuilder {

    /**
     * The id overloads give the model its identity from numbers, strings or a mix of both.
     */
    QuickGameItemWidgetBuilder id(long id);

    QuickGameItemWidgetBuilder id(long id1, long id2);

    QuickGameItemWidgetBuilder id(CharSequence key);

    QuickGameItemWidgetBuilder id(CharSequence key1, long id2);

    QuickGameItemWidgetBuilder id(CharSequence key,
            CharSequence... keys);

    QuickGameItemWidgetBuilder id(Number... ids);

    QuickGameItemWidgetBuilder viewObject(QuickGameItemVO viewObject);

    /**
     * The callback receives a TopQuickGamesType, not the item's view object.
     */
    QuickGameItemWidgetBuilder quickGameItemClickListener(
            Function1<? super TopQuickGamesType, Unit> quickGameItemClickListener);

    QuickGameItemWidgetBuilder onBind(
            OnModelBoundListener<QuickGameItemWidget_, QuickGameItemWidget> listener);

    QuickGameItemWidgetBuilder onUnbind(
            OnModelUnboundListener<QuickGameItemWidget_, QuickGameItemWidget> listener);

    QuickGameItemWidgetBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<QuickGameItemWidget_, QuickGameItemWidget> listener);

    QuickGameItemWidgetBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<QuickGameItemWidget_, QuickGameItemWidget> listener);

    /**
     * Passes a callback that decides how many grid spans the item takes.
     */
    QuickGameItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
