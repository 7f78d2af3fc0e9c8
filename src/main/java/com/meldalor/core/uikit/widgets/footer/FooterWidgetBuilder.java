/*
 * Chained setters for the list model showing a FooterWidget: the FooterVO, a roll click listener
 * taking a Boolean, and three listeners taking a String. Each setter returns the builder, for
 * chaining.
 */
package com.meldalor.core.uikit.widgets.footer;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the FooterWidget_ list model (the interface Epoxy generates beside it): the footer and its callbacks.
 */
public interface FooterWidgetBuilder {
  /**
   * id(long) uses the value itself; the other overloads hash their keys into one id, which must be
   * stable and unique within the list.
   */
  FooterWidgetBuilder id(long id);

  FooterWidgetBuilder id(long id1, long id2);

  FooterWidgetBuilder id(CharSequence key);

  FooterWidgetBuilder id(CharSequence key1, long id1);

  FooterWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  FooterWidgetBuilder id(Number... ids);

  FooterWidgetBuilder viewObject(FooterVO viewObject);

  /**
   * The Boolean arrives boxed, and a Java Function1 implementation must return Unit.INSTANCE.
   */
  FooterWidgetBuilder onFooterRollClickListener(Function1<? super Boolean, Unit> onFooterRollClickListener);

  FooterWidgetBuilder onPhoneButtonClickListener(Function1<? super String, Unit> onPhoneButtonClickListener);

  FooterWidgetBuilder onEmailButtonClickListener(Function1<? super String, Unit> onEmailButtonClickListener);

  FooterWidgetBuilder onLinkClickListener(Function1<? super String, Unit> onLinkClickListener);

  /**
   * Sets how many grid spans the item takes.
   */
  FooterWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  FooterWidgetBuilder onBind(OnModelBoundListener<FooterWidget_, FooterWidget> onModelBoundListener);

  FooterWidgetBuilder onUnbind(OnModelUnboundListener<FooterWidget_, FooterWidget> onModelUnboundListener);

  FooterWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FooterWidget_, FooterWidget> onModelVisibilityStateChangedListener);

  FooterWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FooterWidget_, FooterWidget> onModelVisibilityChangedListener);
}
