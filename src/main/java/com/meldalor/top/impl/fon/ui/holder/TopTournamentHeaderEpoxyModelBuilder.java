/*
 * Declares the chained setters an Epoxy controller uses to describe a tournament header row. It
 * covers identity through the id overloads, the layout, the single viewObject property, and
 * Epoxy's bind, unbind, visibility and span hooks, each returning the builder.
 */
package com.meldalor.top.impl.fon.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO;

/** The builder interface of {@link TopTournamentHeaderEpoxyModel_}, in the form Epoxy's processor gives it. */
public interface TopTournamentHeaderEpoxyModelBuilder {

    TopTournamentHeaderEpoxyModelBuilder id(long id);

    TopTournamentHeaderEpoxyModelBuilder id(long id1, long id2);

    TopTournamentHeaderEpoxyModelBuilder id(CharSequence key);

    TopTournamentHeaderEpoxyModelBuilder id(CharSequence key, long id);

    TopTournamentHeaderEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

    /**
     * All the id overloads set the identity that Epoxy's diffing uses to match this row between
     * two builds of the list.
     */
    TopTournamentHeaderEpoxyModelBuilder id(Number... ids);

    /**
     * Replaces the default tournament header layout. A replacement still needs the two view ids
     * the holder binds.
     */
    TopTournamentHeaderEpoxyModelBuilder layout(int layoutRes);

    /**
     * This is the row's only content, and TopTournamentHeaderEpoxyModel's bind draws nothing while
     * it is null.
     */
    TopTournamentHeaderEpoxyModelBuilder viewObject(TopTournamentHeaderVO viewObject);

    TopTournamentHeaderEpoxyModelBuilder onBind(OnModelBoundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener);

    TopTournamentHeaderEpoxyModelBuilder onUnbind(OnModelUnboundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener);

    TopTournamentHeaderEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener);

    TopTournamentHeaderEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener);

    TopTournamentHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
