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
 * A Epoxy model builder for creating SelfRestrictionInfoWidget2.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface SelfRestrictionInfoWidget2ModelBuilder {
    // The id overloads all produce one stable ID that Epoxy uses to match this model across
    // rebuilds.
    SelfRestrictionInfoWidget2ModelBuilder id(CharSequence key);

    SelfRestrictionInfoWidget2ModelBuilder id(long p0);

    SelfRestrictionInfoWidget2ModelBuilder id(long p0, long p1);

    SelfRestrictionInfoWidget2ModelBuilder id(CharSequence p0, CharSequence... p1);

    SelfRestrictionInfoWidget2ModelBuilder id(CharSequence p0, long p1);

    SelfRestrictionInfoWidget2ModelBuilder id(Number... p0);

    SelfRestrictionInfoWidget2ModelBuilder onBind(OnModelBoundListener<SelfRestrictionInfoWidget2Model_, SelfRestrictionInfoWidget2> p0);

    SelfRestrictionInfoWidget2ModelBuilder onUnbind(OnModelUnboundListener<SelfRestrictionInfoWidget2Model_, SelfRestrictionInfoWidget2> p0);

    SelfRestrictionInfoWidget2ModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelfRestrictionInfoWidget2Model_, SelfRestrictionInfoWidget2> p0);

    SelfRestrictionInfoWidget2ModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelfRestrictionInfoWidget2Model_, SelfRestrictionInfoWidget2> p0);

    SelfRestrictionInfoWidget2ModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);

    SelfRestrictionInfoWidget2ModelBuilder viewObject(SelfRestrictionInfoVO p0);

    SelfRestrictionInfoWidget2ModelBuilder onActionClickListener(Function1<? super IStringVO, Unit> p0);
}
