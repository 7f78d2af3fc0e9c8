/*
 * Declares the chainable setters of the collapse-button model: every method returns the builder,
 * so one expression can set the view object, the click listener, an ID and the visibility in turn.
 * The listener types are bound to LineCollapseButtonEpoxyModel_ with
 * LineCollapseButtonEpoxyModel.Holder, so callbacks receive that concrete model and holder.
 */
package com.meldalor.line.impl.fon.ui.holder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The builder interface Epoxy's processor gives {@link LineCollapseButtonEpoxyModel_} (written by hand: no annotation processing runs).
 */
public interface LineCollapseButtonEpoxyModelBuilder {

  LineCollapseButtonEpoxyModelBuilder onBind(OnModelBoundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener);

  LineCollapseButtonEpoxyModelBuilder onUnbind(OnModelUnboundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener);

  LineCollapseButtonEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener);

  LineCollapseButtonEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener);

  LineCollapseButtonEpoxyModelBuilder viewObject(LineCollapseButtonVO viewObject);

  /**
   * The listener takes two Integer values and a Boolean; the wildcards let a caller pass a
   * function declared over supertypes of these.
   */
  LineCollapseButtonEpoxyModelBuilder onClickListener(Function3<? super Integer, ? super Integer, ? super Boolean, Unit> onClickListener);

  LineCollapseButtonEpoxyModelBuilder id(long id);

  /**
   * These overloads let the ID come from one or more numbers or character keys instead of a single
   * long.
   */
  LineCollapseButtonEpoxyModelBuilder id(Number... ids);

  LineCollapseButtonEpoxyModelBuilder id(long id1, long id2);

  LineCollapseButtonEpoxyModelBuilder id(CharSequence key1);

  LineCollapseButtonEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  LineCollapseButtonEpoxyModelBuilder id(CharSequence key, long id);

  LineCollapseButtonEpoxyModelBuilder layout(int layoutRes);

  LineCollapseButtonEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LineCollapseButtonEpoxyModelBuilder show();

  /**
   * show(false) is the argument form of hide().
   */
  LineCollapseButtonEpoxyModelBuilder show(boolean show);

  LineCollapseButtonEpoxyModelBuilder hide();

  LineCollapseButtonEpoxyModelBuilder reset();
}

