/*
 * Chained setters of the favourite-configuration row's model. Each returns the builder so calls
 * can be strung together, setting the row's ConfigureFavoriteItemVO, a listener that takes a
 * ConfigureFavoriteItemVO.Type, an id, and Epoxy's bind and visibility hooks.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chained setters of {@link ConfigureFavoriteItemWidget_}, as Epoxy's processor declares a model's
 * builder (written by hand: no annotation processing runs).
 */
public interface ConfigureFavoriteItemWidgetBuilder {
  /**
   * The bind, unbind and visibility listeners are handed the model together with its
   * ConfigureFavoriteItemWidget view.
   */
  ConfigureFavoriteItemWidgetBuilder onBind(OnModelBoundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener);
  ConfigureFavoriteItemWidgetBuilder onUnbind(OnModelUnboundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener);
  ConfigureFavoriteItemWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener);
  ConfigureFavoriteItemWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener);
  ConfigureFavoriteItemWidgetBuilder viewObject(ConfigureFavoriteItemVO viewObject);
  ConfigureFavoriteItemWidgetBuilder listener(Function1<? super ConfigureFavoriteItemVO.Type, Unit> listener);
  /**
   * The id overloads set the stable key Epoxy diffs models by; the number and string forms are
   * reduced to a single long.
   */
  ConfigureFavoriteItemWidgetBuilder id(long id);
  ConfigureFavoriteItemWidgetBuilder id(Number... ids);
  ConfigureFavoriteItemWidgetBuilder id(long key1, long key2);
  ConfigureFavoriteItemWidgetBuilder id(CharSequence key);
  ConfigureFavoriteItemWidgetBuilder id(CharSequence key1, CharSequence... keys);
  ConfigureFavoriteItemWidgetBuilder id(CharSequence key, long id);
  /**
   * layout and spanSizeOverride pass through to EpoxyModel: a layout resource, and the span
   * callback that grid layouts use.
   */
  ConfigureFavoriteItemWidgetBuilder layout(int layoutRes);
  ConfigureFavoriteItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
