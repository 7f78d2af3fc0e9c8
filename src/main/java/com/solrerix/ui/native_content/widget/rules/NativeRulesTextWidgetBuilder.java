package com.solrerix.ui.native_content.widget.rules;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for generating Epoxy models from {@link com.solrerix.ui.native_content.widget.rules.NativeRulesTextWidget}.
 *
 */
public interface NativeRulesTextWidgetBuilder {

  /**
   * Sets the data to display.
   * @param viewObject this is a required property
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder viewObject(NativeRulesTextVO viewObject);

  /**
   * Sets the listener for link clicks.
   * @param onLinkClickListener this is an optional property
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder onLinkClickListener(
      Function1<? super java.lang.String, Unit> onLinkClickListener);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(java.lang.CharSequence key);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(java.lang.CharSequence key, long secondaryKey);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(java.lang.CharSequence key,
      java.lang.CharSequence... otherKeys);

  /**
   * Sets the model id.
   *
   * @param id
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(long id);

  /**
   * Sets the model id.
   *
   * @param otherIds
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(java.lang.Number... otherIds);

  /**
   * Sets the model id.
   *
   * @param id1
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder id(long id1, long id2);

  /**
   * Sets the span size override.
   *
   * @param spanSizeCallback
   *  Default EpoxyModel spanSizeOverride.
   * @return
   *  This builder.
   */
  NativeRulesTextWidgetBuilder spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Registers a callback run after each bind, with the model, the view and the adapter position.
   * In NativeRulesTextWidget_ only whether a listener is set counts toward equals and hashCode, so
   * swapping one listener for another does not change the model.
   */
  NativeRulesTextWidgetBuilder onBind(
      OnModelBoundListener<NativeRulesTextWidget_, NativeRulesTextWidget> onModelBoundListener);

  /**
   * Registers a callback run when the view is unbound, before the widget's link listener is
   * cleared.
   */
  NativeRulesTextWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeRulesTextWidget_, NativeRulesTextWidget> onModelUnboundListener);

  /**
   * Registers a callback for visibility state changes; it runs before the model's own handling.
   */
  NativeRulesTextWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeRulesTextWidget_, NativeRulesTextWidget> onModelVisibilityStateChangedListener);

  /**
   * Registers a callback that receives the visible percentages and pixel sizes of the view.
   */
  NativeRulesTextWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeRulesTextWidget_, NativeRulesTextWidget> onModelVisibilityChangedListener);
}
