package com.solrerix.ui.native_content.widget.rules;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface for generating Epoxy models from {@link com.solrerix.ui.native_content.widget.rules.NativeRulesWidget}.
 *
 */
public interface NativeRulesWidgetBuilder {

  /**
   * Sets the data to display.
   * @param viewObject the view object
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder viewObject(NativeRulesVO viewObject);

  /**
   * Sets the listener for link clicks.
   * @param onLinkClickListener the listener
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder onLinkClickListener(
      Function1<? super java.lang.String, Unit> onLinkClickListener);

  /**
   * Sets the listener for rule link clicks.
   * @param onRuleLinkClickListener the listener
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder onRuleLinkClickListener(
      Function1<? super java.lang.Integer, Unit> onRuleLinkClickListener);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(java.lang.CharSequence key);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(java.lang.CharSequence key, long secondaryKey);

  /**
   * Sets the model id.
   *
   * @param key
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(java.lang.CharSequence key,
      java.lang.CharSequence... otherKeys);

  /**
   * Sets the model id.
   *
   * @param id
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(long id);

  /**
   * Sets the model id.
   *
   * @param otherIds
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(java.lang.Number... otherIds);

  /**
   * Sets the model id.
   *
   * @param id1
   *  Default EpoxyModel id.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder id(long id1, long id2);

  /**
   * Sets the span size override.
   *
   * @param spanSizeCallback
   *  Default EpoxyModel spanSizeOverride.
   * @return
   *  This builder.
   */
  NativeRulesWidgetBuilder spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Registers a callback run after the model is bound to a NativeRulesWidget, receiving the model,
   * the view and the adapter position. Like the other setters it returns the builder for chaining.
   */
  NativeRulesWidgetBuilder onBind(
      OnModelBoundListener<NativeRulesWidget_, NativeRulesWidget> onModelBoundListener);

  /**
   * Registers a callback run when the NativeRulesWidget is unbound from this model, as when its
   * row is recycled.
   */
  NativeRulesWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeRulesWidget_, NativeRulesWidget> onModelUnboundListener);

  /**
   * Registers a callback for visibility state changes of the view. Epoxy reports these only while
   * a visibility tracker is attached to the RecyclerView.
   */
  NativeRulesWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeRulesWidget_, NativeRulesWidget> onModelVisibilityStateChangedListener);

  /**
   * Registers a callback that receives the visible percentage of height and width and the visible
   * size in pixels.
   */
  NativeRulesWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeRulesWidget_, NativeRulesWidget> onModelVisibilityChangedListener);
}
