/*
 * Declares the chained setters of LineDisciplineEpoxyModel_, each returning the builder so calls
 * can follow one another. They cover Epoxy's id forms and layout, the bind, unbind and visibility
 * listeners, span size, the discipline view object and a click handler that receives that view
 * object.
 */
package com.meldalor.core.sportbook.impl.fon.discipline;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder view of LineDisciplineEpoxyModel_, in the form of Epoxy's generated builders (written by
 * hand: no annotation processing runs).
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public interface LineDisciplineEpoxyModelBuilder {
    // The id overloads follow Epoxy's own. Whether the id is built from one string, one number or
    // several combined, the result is the model's id, and Epoxy's diffing uses it to tell the rows
    // of one controller apart.
    LineDisciplineEpoxyModelBuilder id(CharSequence key);
    LineDisciplineEpoxyModelBuilder id(long id);
    LineDisciplineEpoxyModelBuilder id(long id1, long id2);
    LineDisciplineEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);
    LineDisciplineEpoxyModelBuilder id(CharSequence key, long id);
    LineDisciplineEpoxyModelBuilder id(Number... ids);
    LineDisciplineEpoxyModelBuilder layout(int layoutRes);
    // Listeners are typed on LineDisciplineEpoxyModel_ and its Holder, so each callback gets the
    // concrete model and the holder it is bound to.
    LineDisciplineEpoxyModelBuilder onBind(OnModelBoundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener);
    LineDisciplineEpoxyModelBuilder onUnbind(OnModelUnboundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener);
    LineDisciplineEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener);
    LineDisciplineEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener);
    LineDisciplineEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
    LineDisciplineEpoxyModelBuilder viewObject(LineDisciplineVO viewObject);
    // The handler is Kotlin's Function1, so a Java caller must return Unit.INSTANCE. The wildcard
    // also accepts a handler written for a supertype of LineDisciplineVO.
    LineDisciplineEpoxyModelBuilder onClickListener(Function1<? super LineDisciplineVO, Unit> onClickListener);
}
