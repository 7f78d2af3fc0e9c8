/*
 * Lists the chained setters of the discipline button's model: ids, the view object, a click
 * handler taking that view object, listeners for binding and visibility, and the grid span; each
 * returns the builder so calls chain.
 */
package com.meldalor.top.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The builder interface Epoxy generates for {@link AllSportInDisciplineButtonWidget_}. */
public interface AllSportInDisciplineButtonWidgetBuilder {

    /**
     * Every id form sets the model's single long id; Epoxy hashes the forms other than one long
     * into that value, so different keys can rarely give the same id.
     */
    AllSportInDisciplineButtonWidgetBuilder id(long id);

    AllSportInDisciplineButtonWidgetBuilder id(long id1, long id2);

    AllSportInDisciplineButtonWidgetBuilder id(CharSequence key);

    AllSportInDisciplineButtonWidgetBuilder id(CharSequence key, long id);

    AllSportInDisciplineButtonWidgetBuilder id(CharSequence key1, CharSequence... key2);

    AllSportInDisciplineButtonWidgetBuilder id(Number... ids);

    AllSportInDisciplineButtonWidgetBuilder viewObject(AllSportInDisciplineButtonVO viewObject);

    AllSportInDisciplineButtonWidgetBuilder onButtonClickListener(
            Function1<? super AllSportInDisciplineButtonVO, Unit> onButtonClickListener);

    /**
     * Bind and unbind listeners receive the model together with the bound widget.
     */
    AllSportInDisciplineButtonWidgetBuilder onBind(
            OnModelBoundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener);

    AllSportInDisciplineButtonWidgetBuilder onUnbind(
            OnModelUnboundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener);

    /**
     * Visibility callbacks fire only while an Epoxy visibility tracker is attached to the list.
     */
    AllSportInDisciplineButtonWidgetBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener);

    AllSportInDisciplineButtonWidgetBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener);

    AllSportInDisciplineButtonWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
