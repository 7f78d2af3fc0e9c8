/*
 * Chainable setter contract for the section-title list model. Each method returns the builder, so
 * a row is declared in one chain of id, viewObject and optional listeners. Only the row object
 * carries content; the remaining methods are Epoxy's standard hooks.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent builder of the SettingsHeaderWidget_ list model (the interface Epoxy generates beside it): the section title.
 */
public interface SettingsHeaderWidgetBuilder {
  /**
   * All id overloads set the model's single Epoxy id. The multi-part forms fold their parts into
   * one key.
   */
  SettingsHeaderWidgetBuilder id(long id);

  SettingsHeaderWidgetBuilder id(long id1, long id2);

  SettingsHeaderWidgetBuilder id(CharSequence key);

  SettingsHeaderWidgetBuilder id(CharSequence key, long id2);

  SettingsHeaderWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  SettingsHeaderWidgetBuilder id(Number... ids);

  SettingsHeaderWidgetBuilder viewObject(SettingsHeaderVO viewObject);

  SettingsHeaderWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The onBind and onUnbind listeners run as the model attaches to a view and detaches from it.
   */
  SettingsHeaderWidgetBuilder onBind(OnModelBoundListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener);

  SettingsHeaderWidgetBuilder onUnbind(OnModelUnboundListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener);

  SettingsHeaderWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener);

  SettingsHeaderWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener);
}
