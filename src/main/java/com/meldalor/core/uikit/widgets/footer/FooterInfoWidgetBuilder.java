/*
 * Chained setters for the list model showing a FooterInfoWidget: the FooterInfoVO and a link
 * listener taking a String, given from Java as a Function1 that returns Unit.INSTANCE. Each setter
 * returns the builder.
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
 * Fluent builder of the FooterInfoWidget_ list model (the interface Epoxy generates beside it): the info block and its link callback.
 */
public interface FooterInfoWidgetBuilder {
  /**
   * The id overloads give the model its identity; whichever is used, the id must be stable across
   * rebuilds and unique within the list, or diffing mismatches items.
   */
  FooterInfoWidgetBuilder id(long id);

  FooterInfoWidgetBuilder id(long id1, long id2);

  FooterInfoWidgetBuilder id(CharSequence key);

  FooterInfoWidgetBuilder id(CharSequence key1, long id1);

  FooterInfoWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  FooterInfoWidgetBuilder id(Number... ids);

  /**
   * The FooterInfoVO that the model hands to FooterInfoWidget.setViewObject when bound.
   */
  FooterInfoWidgetBuilder viewObject(FooterInfoVO viewObject);

  FooterInfoWidgetBuilder onLinkClickListener(Function1<? super String, Unit> listener);

  /**
   * Sets how many grid spans the item takes.
   */
  FooterInfoWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  FooterInfoWidgetBuilder onBind(OnModelBoundListener<FooterInfoWidget_, FooterInfoWidget> onModelBoundListener);

  FooterInfoWidgetBuilder onUnbind(OnModelUnboundListener<FooterInfoWidget_, FooterInfoWidget> onModelUnboundListener);

  FooterInfoWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FooterInfoWidget_, FooterInfoWidget> onModelVisibilityStateChangedListener);

  FooterInfoWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FooterInfoWidget_, FooterInfoWidget> onModelVisibilityChangedListener);
}
