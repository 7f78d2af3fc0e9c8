/*
 * Declares the chained setters of an oval filter chip's list model. Each setter returns the
 * builder, so one expression can set the model's id, the OvalFilterVO it shows, the click
 * callback, its span size and its bind, unbind and visibility hooks.
 */
package com.meldalor.core.uikit.widgets.selector;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the OvalFilterWidget_ list model (the interface Epoxy generates beside it): the filter and its click callback.
 */
public interface OvalFilterWidgetBuilder {
  /**
   * Each id overload sets the key the list uses to match this model across updates.
   */
  OvalFilterWidgetBuilder id(long id);

  OvalFilterWidgetBuilder id(long id1, long id2);

  OvalFilterWidgetBuilder id(CharSequence key);

  OvalFilterWidgetBuilder id(CharSequence key1, long id1);

  OvalFilterWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  OvalFilterWidgetBuilder id(Number... ids);

  OvalFilterWidgetBuilder viewObject(OvalFilterVO viewObject);

  /**
   * The callback takes Object because the VO's filterType is declared as Any.
   */
  OvalFilterWidgetBuilder onFilterClickListener(Function1<Object, Unit> onFilterClickListener);

  OvalFilterWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The bind, unbind and visibility listeners receive the model and the OvalFilterWidget view it
   * is bound to.
   */
  OvalFilterWidgetBuilder onBind(OnModelBoundListener<OvalFilterWidget_, OvalFilterWidget> onModelBoundListener);

  OvalFilterWidgetBuilder onUnbind(OnModelUnboundListener<OvalFilterWidget_, OvalFilterWidget> onModelUnboundListener);

  OvalFilterWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OvalFilterWidget_, OvalFilterWidget> onModelVisibilityStateChangedListener);

  OvalFilterWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OvalFilterWidget_, OvalFilterWidget> onModelVisibilityChangedListener);
}
