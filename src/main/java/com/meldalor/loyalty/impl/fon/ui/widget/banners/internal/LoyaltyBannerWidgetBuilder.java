/*
 * Declares the chained setters of a LoyaltyBannerWidget model: several id overloads, span size,
 * app meta info, the banner state, a click callback that takes a String, and four bind and
 * visibility listeners. Every method returns the builder, so calls can be chained.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for creating {@link LoyaltyBannerWidget} models.
 */
public interface LoyaltyBannerWidgetBuilder {

    LoyaltyBannerWidgetBuilder id(CharSequence key);

    /**
     * Takes one key plus any number of further keys.
     */
    LoyaltyBannerWidgetBuilder id(CharSequence key,
                                  CharSequence... other);

    LoyaltyBannerWidgetBuilder id(long id);

    LoyaltyBannerWidgetBuilder id(long key1,
                                  long key2);

    LoyaltyBannerWidgetBuilder id(Number... other);

    LoyaltyBannerWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    LoyaltyBannerWidgetBuilder appMetaInfo(IAppMetaInfo appMetaInfo);

    /**
     * The setter is named acceptState, but its parameter is named bannerState.
     */
    LoyaltyBannerWidgetBuilder acceptState(LoyaltyEntityVO.Banner bannerState);


    /**
     * The callback receives a String argument and returns Unit.
     */
    LoyaltyBannerWidgetBuilder onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback);

    /**
     * Bound to the concrete LoyaltyBannerWidget_ model and LoyaltyBannerWidget view types, like
     * the other three listener setters.
     */
    LoyaltyBannerWidgetBuilder onBind(OnModelBoundListener<LoyaltyBannerWidget_, LoyaltyBannerWidget> onModelBoundListener_);

    LoyaltyBannerWidgetBuilder onUnbind(OnModelUnboundListener<LoyaltyBannerWidget_, LoyaltyBannerWidget> onModelUnboundListener_);

    LoyaltyBannerWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LoyaltyBannerWidget_, LoyaltyBannerWidget> onModelVisibilityStateChangedListener_);

    LoyaltyBannerWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LoyaltyBannerWidget_, LoyaltyBannerWidget> onModelVisibilityChangedListener_);

}
