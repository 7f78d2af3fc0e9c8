package com.solrerix.ui.bonuses.widget.main;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builder interface for {@link BonusBannersWidget_}.
 *
 * @see BonusBannersWidget_
 */
@SuppressWarnings("unused")
public interface BonusBannersWidgetBuilder {

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(long id);

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(long id1, long id2);

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(CharSequence key);

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(CharSequence key, long id);

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * Add an ID to be used in diffing instead of using the position in the list.
     */
    BonusBannersWidgetBuilder id(Number... key);

    /**
     * Sets the view object passed to {@link BonusBannersWidget#setViewObject(BonusBannersVO)}. Required.
     */
    BonusBannersWidgetBuilder viewObject(BonusBannersVO viewObject);

    /**
     * Sets the value passed to {@link BonusBannersWidget#setAppMetaInfo(IAppMetaInfo)}. Required.
     */
    BonusBannersWidgetBuilder appMetaInfo(IAppMetaInfo appMetaInfo);

    /**
     * Sets the listener passed to {@link BonusBannersWidget#setOnBonusBannerClickListener(Function2)}. Optional.
     */
    BonusBannersWidgetBuilder onBonusBannerClickListener(
            Function2<? super String, ? super String, Unit> onBonusBannerClickListener);

    /**
     * Set an OnModelBoundListener to be called when this model is bound.
     */
    BonusBannersWidgetBuilder onBind(
            OnModelBoundListener<BonusBannersWidget_, BonusBannersWidget> onModelBoundListener);

    /**
     * Set an OnModelUnboundListener to be called when this model is unbound.
     */
    BonusBannersWidgetBuilder onUnbind(
            OnModelUnboundListener<BonusBannersWidget_, BonusBannersWidget> onModelUnboundListener);

    /**
     * Set a listener to be called when the model's visibility state changes.
     */
    BonusBannersWidgetBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<BonusBannersWidget_, BonusBannersWidget> onVisibilityStateChanged);

    /**
     * Set a listener to be called when the visible part of the model's view changes.
     */
    BonusBannersWidgetBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<BonusBannersWidget_, BonusBannersWidget> onVisibilityChanged);

    /**
     * Sets a callback that Epoxy asks for this model's span size instead of getSpanSize. Without
     * one, the model always fills the whole row, because getSpanSize returns totalSpanCount. For
     * example, with a grid of 3 spans the model takes all 3.
     */
    BonusBannersWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
