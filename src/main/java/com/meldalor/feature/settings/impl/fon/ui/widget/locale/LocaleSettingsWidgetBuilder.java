/*
 * Chainable setter contract for the settings screen's language row. viewObject carries the title,
 * the current locale and the locales to choose from. callback receives a java.util.Locale, the
 * same type that ISettingsViewModel.setLocale takes.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.settings.impl.fon.ui.vo.LocaleStateVO;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the LocaleSettingsWidget_ list model (the interface Epoxy generates beside it): the language row
 * and the locale chosen in it.
 */
public interface LocaleSettingsWidgetBuilder {
  /**
   * Each id overload sets the model's one Epoxy id; the multi-part forms fold every part into that
   * single key.
   */
  LocaleSettingsWidgetBuilder id(long id);

  LocaleSettingsWidgetBuilder id(long id1, long id2);

  LocaleSettingsWidgetBuilder id(CharSequence key);

  LocaleSettingsWidgetBuilder id(CharSequence key, long id2);

  LocaleSettingsWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  LocaleSettingsWidgetBuilder id(Number... ids);

  LocaleSettingsWidgetBuilder viewObject(LocaleStateVO viewObject);

  /**
   * Unlike the picker rows, which report a LocaleState, this row reports a plain Locale.
   */
  LocaleSettingsWidgetBuilder callback(Function1<? super Locale, Unit> callback);

  LocaleSettingsWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The bind, unbind and visibility listeners are Epoxy's standard per-model hooks and are
   * optional.
   */
  LocaleSettingsWidgetBuilder onBind(OnModelBoundListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener);

  LocaleSettingsWidgetBuilder onUnbind(OnModelUnboundListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener);

  LocaleSettingsWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener);

  LocaleSettingsWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener);
}
