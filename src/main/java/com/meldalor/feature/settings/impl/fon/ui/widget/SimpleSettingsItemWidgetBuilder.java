/*
 * Chainable setter contract for a settings row model that opens another screen. The row shows its
 * viewObject's title. clickListener is typed to receive a BaseScreenPayload, the same type as the
 * row object's payload field.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.navigation.api.screen.BaseScreenPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the SimpleSettingsItemWidget_ list model (the interface Epoxy generates beside it): the row and the
 * screen it opens.
 */
public interface SimpleSettingsItemWidgetBuilder {
  /**
   * All id overloads set one Epoxy id; the forms with two or more parts combine them into a single
   * key.
   */
  SimpleSettingsItemWidgetBuilder id(long id);

  SimpleSettingsItemWidgetBuilder id(long id1, long id2);

  SimpleSettingsItemWidgetBuilder id(CharSequence key);

  SimpleSettingsItemWidgetBuilder id(CharSequence key, long id2);

  SimpleSettingsItemWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  SimpleSettingsItemWidgetBuilder id(Number... ids);

  SimpleSettingsItemWidgetBuilder viewObject(SimpleSettingsItemVO viewObject);

  /**
   * Function1 returning Unit is how a Kotlin (BaseScreenPayload) -> Unit lambda appears to Java.
   * The wildcard also accepts a listener typed for a wider payload type.
   */
  SimpleSettingsItemWidgetBuilder clickListener(Function1<? super BaseScreenPayload, Unit> clickListener);

  SimpleSettingsItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SimpleSettingsItemWidgetBuilder onBind(OnModelBoundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener);

  SimpleSettingsItemWidgetBuilder onUnbind(OnModelUnboundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener);

  /**
   * onVisibilityStateChanged reports Epoxy's visibility states, and onVisibilityChanged reports
   * the visible fractions and pixel sizes. Both fire only when an EpoxyVisibilityTracker is
   * attached to the list.
   */
  SimpleSettingsItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener);

  SimpleSettingsItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener);
}
