/*
 * Chainable setter contract for one locale picker row. viewObject gives the locale and whether it
 * is highlighted, and clickListener receives a LocaleState. localeItemsBuilder sets the id from
 * the locale tag and passes a LocaleSelectionListener here.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.settings.api.ui.data.LocaleState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the LocaleItemWidget_ list model (the interface Epoxy generates beside it): the
 * locale row and its tap handler.
 */
public interface LocaleItemWidgetBuilder {
  LocaleItemWidgetBuilder id(long id);

  LocaleItemWidgetBuilder id(long id1, long id2);

  /**
   * localeItemsBuilder uses this form with the locale tag, so two locales with the same tag would
   * share one Epoxy id.
   */
  LocaleItemWidgetBuilder id(CharSequence key);

  LocaleItemWidgetBuilder id(CharSequence key, long id2);

  LocaleItemWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  LocaleItemWidgetBuilder id(Number... ids);

  LocaleItemWidgetBuilder viewObject(LocaleItemVO viewObject);

  /**
   * The wildcard Function1 is the Java view of a Kotlin (LocaleState) -> Unit lambda; it lets a
   * listener typed for a wider type be passed too.
   */
  LocaleItemWidgetBuilder clickListener(Function1<? super LocaleState, Unit> clickListener);

  LocaleItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LocaleItemWidgetBuilder onBind(OnModelBoundListener<LocaleItemWidget_, LocaleItemWidget> listener);

  LocaleItemWidgetBuilder onUnbind(OnModelUnboundListener<LocaleItemWidget_, LocaleItemWidget> listener);

  LocaleItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LocaleItemWidget_, LocaleItemWidget> listener);

  LocaleItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LocaleItemWidget_, LocaleItemWidget> listener);
}
