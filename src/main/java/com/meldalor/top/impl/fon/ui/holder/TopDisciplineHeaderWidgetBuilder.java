/*
 * Declares the chained setters an Epoxy controller uses to describe one discipline header row. It
 * covers identity through the id overloads, the widget's three properties, and Epoxy's usual bind,
 * unbind, visibility and span hooks. Each setter returns the builder so that calls can chain.
 */
package com.meldalor.top.impl.fon.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The builder interface of {@link TopDisciplineHeaderWidget_}, in the form Epoxy's processor gives it. */
public interface TopDisciplineHeaderWidgetBuilder {

    /**
     * All the id overloads set the model's identity, which Epoxy's diffing uses to match a row
     * across updates of the list.
     */
    TopDisciplineHeaderWidgetBuilder id(long id);

    TopDisciplineHeaderWidgetBuilder id(long id1, long id2);

    TopDisciplineHeaderWidgetBuilder id(CharSequence key);

    TopDisciplineHeaderWidgetBuilder id(CharSequence key, long id);

    TopDisciplineHeaderWidgetBuilder id(CharSequence key1, CharSequence... key2);

    TopDisciplineHeaderWidgetBuilder id(Number... ids);

    TopDisciplineHeaderWidgetBuilder layout(int layoutRes);

    /**
     * These three feed the widget's onMarketClicked field, acceptState and
     * onAllSportsInHeaderButtonClickListener. The widget uses them only when afterPropSet draws.
     */
    TopDisciplineHeaderWidgetBuilder onMarketClicked(Function2<? super Integer, ? super CompositeMarketID, Unit> onMarketClicked);

    TopDisciplineHeaderWidgetBuilder acceptState(TopDisciplineHeaderVO acceptState);

    TopDisciplineHeaderWidgetBuilder onAllSportsInHeaderButtonClickListener(Function1<? super Integer, Unit> onAllSportsInHeaderButtonClickListener);

    TopDisciplineHeaderWidgetBuilder onBind(OnModelBoundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener);

    TopDisciplineHeaderWidgetBuilder onUnbind(OnModelUnboundListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener);

    TopDisciplineHeaderWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener);

    TopDisciplineHeaderWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TopDisciplineHeaderWidget_, TopDisciplineHeaderWidget> listener);

    /**
     * Sets how many grid columns the row spans when the list uses a grid layout.
     */
    TopDisciplineHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
