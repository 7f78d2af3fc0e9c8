/*
 * Lists the chainable setters that SponsorLoaderWidget_ implements, each returning the model
 * itself so calls can be strung together. viewObject must be called with a non-null
 * SponsorLoaderVO before addTo, which otherwise throws IllegalStateException; reset clears the bit
 * that records the call, so a reset model needs it again.
 */
package com.meldalor.core.uikit.widgets.loader;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent builder of the SponsorLoaderWidget_ list model (the interface Epoxy generates beside it): the animated loader view object.
 */
public interface SponsorLoaderWidgetBuilder {
  SponsorLoaderWidgetBuilder id(long id);

  SponsorLoaderWidgetBuilder id(long id1, long id2);

  SponsorLoaderWidgetBuilder id(CharSequence key);

  SponsorLoaderWidgetBuilder id(CharSequence key1, long id1);

  SponsorLoaderWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  SponsorLoaderWidgetBuilder id(Number... ids);

  /**
   * Null is rejected with IllegalArgumentException.
   */
  SponsorLoaderWidgetBuilder viewObject(SponsorLoaderVO viewObject);

  SponsorLoaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Each listener setter calls onMutation before storing the listener, and only whether a listener
   * is set, not which one, enters equals and hashCode.
   */
  SponsorLoaderWidgetBuilder onBind(OnModelBoundListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelBoundListener);

  SponsorLoaderWidgetBuilder onUnbind(OnModelUnboundListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelUnboundListener);

  SponsorLoaderWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelVisibilityStateChangedListener);

  SponsorLoaderWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelVisibilityChangedListener);
}
