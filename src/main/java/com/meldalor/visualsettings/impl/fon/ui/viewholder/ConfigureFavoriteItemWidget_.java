/*
 * Describes one full-width list row for an Epoxy controller: it creates a
 * ConfigureFavoriteItemWidget in code and passes it a required ConfigureFavoriteItemVO and an
 * optional callback that takes a ConfigureFavoriteItemVO.Type. Callers set values through chained
 * setters and then call addTo. After that, Epoxy's mutation checks reject any further change.
 * Binding either copies both values or, when given a previous model of this class, copies only the
 * values that differ. The listener is compared only by whether it is null, in equals, hashCode and
 * diff binding alike.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConfigureFavoriteItemWidget_ extends EpoxyModel<ConfigureFavoriteItemWidget>
    implements GeneratedModel<ConfigureFavoriteItemWidget>, ConfigureFavoriteItemWidgetBuilder {
  private OnModelBoundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> onModelBoundListener;
  private OnModelUnboundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that viewObject was assigned. addTo rejects the model while it is clear, and
   * reset clears it again.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private ConfigureFavoriteItemVO viewObject;

  /**
   * Optional. Null means the widget is given no callback.
   */
  private Function1<? super ConfigureFavoriteItemVO.Type, Unit> listener = null;

  /**
   * The required-value check runs after the model is already handed to the controller, so the
   * IllegalStateException propagates out of the controller's model building.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  /**
   * The view is built in code from the parent's context, matching the parent's width and wrapping
   * its content. No layout resource is involved, which is why layout and getDefaultLayout throw.
   */
  @Override
  public ConfigureFavoriteItemWidget buildView(ViewGroup parent) {
    ConfigureFavoriteItemWidget v = new ConfigureFavoriteItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Fails if a setter ran after addTo, because the diff that chose this model never saw that
   * change.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ConfigureFavoriteItemWidget object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ConfigureFavoriteItemWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setListener(listener);
  }

  /**
   * Example: the previous model holds viewObject A with listener L1, and this one holds an equal
   * A' with listener L2. Neither setter runs, so the view keeps L1. If the previous listener was
   * null and this one is not, setListener is called.
   */
  @Override
  public void bind(ConfigureFavoriteItemWidget object, EpoxyModel previousModel) {
    // A null or different model type gets a full bind instead.
    if (!(previousModel instanceof ConfigureFavoriteItemWidget_)) {
      bind(object);
      return;
    }
    ConfigureFavoriteItemWidget_ that = (ConfigureFavoriteItemWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: setViewObject runs only when the two objects are not equal by equals.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    if ((listener == null) != (that.listener == null)) {
      object.setListener(listener);
    }
  }

  /**
   * The bound callback runs before validation, so a callback that changes this model during
   * binding raises the error.
   */
  @Override
  public void handlePostBind(final ConfigureFavoriteItemWidget object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Like the other listener setters, this calls onMutation first, so it is refused once the model
   * has been added to a controller.
   */
  @Override
  public ConfigureFavoriteItemWidget_ onBind(
      OnModelBoundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  /**
   * The unbound callback still sees the view holding its listener. The listener is dropped
   * afterwards so a recycled view does not call back into a model that is no longer shown.
   */
  @Override
  public void unbind(ConfigureFavoriteItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setListener(null);
  }

  @Override
  public ConfigureFavoriteItemWidget_ onUnbind(
      OnModelUnboundListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  /**
   * The user listener is notified before the base class handles the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ConfigureFavoriteItemWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ConfigureFavoriteItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ConfigureFavoriteItemWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ConfigureFavoriteItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ConfigureFavoriteItemWidget_, ConfigureFavoriteItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * Null is rejected before bit 0 is set, so a failed call leaves the model unassigned and addTo
   * will still fail.
   */
  @Override
  public ConfigureFavoriteItemWidget_ viewObject(ConfigureFavoriteItemVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ConfigureFavoriteItemVO viewObject() {
    return viewObject;
  }

  /**
   * Accepts null, which removes the callback at the next full bind.
   */
  @Override
  public ConfigureFavoriteItemWidget_ listener(
      Function1<? super ConfigureFavoriteItemVO.Type, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super ConfigureFavoriteItemVO.Type, Unit> listener() {
    return listener;
  }

  /**
   * Each id overload delegates to the base and returns this type so chained calls keep the
   * builder's type.
   */
  @Override
  public ConfigureFavoriteItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Only programmatic views are supported here, so any layout resource is refused.
   */
  @Override
  public ConfigureFavoriteItemWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ConfigureFavoriteItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ConfigureFavoriteItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns every field to its unset state, including the required-value flag, so addTo fails
   * again until viewObject is set.
   */
  @Override
  public ConfigureFavoriteItemWidget_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    listener = null;
    super.reset();
    return this;
  }

  /**
   * viewObject is compared with equals, while each listener is compared only by presence. Two
   * models differing only in their non-null lambdas count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ConfigureFavoriteItemWidget_)) return false;
    // The base comparison runs first, so models that differ in base state are unequal before any
    // field here is checked.
    if (!super.equals(o)) return false;
    ConfigureFavoriteItemWidget_ that = (ConfigureFavoriteItemWidget_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener contributes 1 or 0 and viewObject contributes its own hash,
   * keeping equal models' hashes equal.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  /**
   * Only viewObject is printed, followed by the base model's text.
   */
  @Override
  public String toString() {
    return "ConfigureFavoriteItemWidget_{" +
        "viewObject_ConfigureFavoriteItemVO=" + viewObject +
        "}" + super.toString();
  }

  /**
   * Returns the first argument, the span count passed in, unchanged. In a 3-span grid the row
   * occupies all 3 spans.
   */
  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    return spanCount;
  }

  /**
   * Returns 0 for every instance, so every instance of this model reports the same view type.
   */
  @Override
  protected int getViewType() {
    return 0;
  }
}
