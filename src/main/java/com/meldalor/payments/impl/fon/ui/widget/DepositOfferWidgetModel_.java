/*
 * Describes one full-width DepositOfferWidget, built in code, for an Epoxy list. The widget gets a
 * required DepositOfferVO and two optional click callbacks. Setters store values and call
 * onMutation; addTo requires that viewObject was set; bind pushes the values to the view, either
 * fully or only where they differ from the previous model; unbind removes the callbacks. equals
 * and hashCode compare viewObject by value but each listener only by whether it is null, and the
 * diffing bind follows the same rule. Set attributes before adding the model to a controller,
 * because both bind hooks check that its state has not changed since it was added.
 */
package com.meldalor.payments.impl.fon.ui.widget;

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

public class DepositOfferWidgetModel_ extends EpoxyModel<DepositOfferWidget>
    implements GeneratedModel<DepositOfferWidget>, DepositOfferWidgetModelBuilder {
  private OnModelBoundListener<DepositOfferWidgetModel_, DepositOfferWidget> onModelBoundListener;

  private OnModelUnboundListener<DepositOfferWidgetModel_, DepositOfferWidget>
      onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<DepositOfferWidgetModel_, DepositOfferWidget>
      onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<DepositOfferWidgetModel_, DepositOfferWidget>
      onModelVisibilityChangedListener;

  /**
   * Only bit 0 is used: it records that viewObject was assigned. addTo reads it and reset clears
   * it.
   */
  private final BitSet assignedAttributes = new BitSet(3);

  private DepositOfferVO viewObject;

  /**
   * Optional; a null value reaches the view as null both in bind and in unbind.
   */
  private Function1<? super DepositOfferVO, Unit> onItemClickListener = null;

  private Function1<? super DepositOfferVO, Unit> onInfoClickListener = null;

  /**
   * Fails with IllegalStateException when viewObject was never set. A model given only an id and a
   * click listener throws here, after the base class has run its add logic.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  /**
   * No layout resource is involved, which is why layout(int) and getDefaultLayout throw. The view
   * fills the parent's width, and its height wraps its content.
   */
  @Override
  public DepositOfferWidget buildView(ViewGroup parent) {
    DepositOfferWidget v = new DepositOfferWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DepositOfferWidget object,
      final int position) {
    // Throws if any setter ran between addTo and this bind, because the model's state no longer
    // matches what was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DepositOfferWidget object) {
    // Full bind that writes all three attributes. It is used directly and as the fallback when
    // there is no compatible previous model.
    super.bind(object);
    object.onItemClickListener(onItemClickListener);
    object.viewObject(viewObject);
    object.onInfoClickListener(onInfoClickListener);
  }

  @Override
  public void bind(DepositOfferWidget object, EpoxyModel previousModel) {
    // A previous model of another class cannot be compared field by field, so everything is
    // rebound.
    if (!(previousModel instanceof DepositOfferWidgetModel_)) {
      bind(object);
      return;
    }
    DepositOfferWidgetModel_ that = (DepositOfferWidgetModel_) previousModel;
    super.bind(object);
    // Listeners are compared only by whether they are null. Replacing one non-null lambda with
    // another non-null lambda therefore leaves the view's old callback in place, which matches
    // equals treating the two models as equal.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.onItemClickListener(onItemClickListener);
    }
    // Null-safe equality check, so the view object is pushed only when it actually differs from
    // the previous model's.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.viewObject(viewObject);
    }
    if ((onInfoClickListener == null) != (that.onInfoClickListener == null)) {
      object.onInfoClickListener(onInfoClickListener);
    }
  }

  @Override
  public void handlePostBind(DepositOfferWidget object, int position) {
    // The bound listener sees the view after bind. The check that follows catches setters called
    // from inside bind or from that listener.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DepositOfferWidgetModel_ onBind(
      OnModelBoundListener<DepositOfferWidgetModel_, DepositOfferWidget> listener) {
    // Each setter calls onMutation before writing, so the base class sees every change.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(DepositOfferWidget object) {
    // Clearing both callbacks means a recycled view keeps no reference to this model's lambdas;
    // the view object itself is left on the view.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.onItemClickListener(null);
    object.onInfoClickListener(null);
  }

  @Override
  public DepositOfferWidgetModel_ onUnbind(
      OnModelUnboundListener<DepositOfferWidgetModel_, DepositOfferWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int newState, DepositOfferWidget object) {
    // The user listener runs before the base class handling.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, newState);
    }
    super.onVisibilityStateChanged(newState, object);
  }

  @Override
  public DepositOfferWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DepositOfferWidgetModel_, DepositOfferWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DepositOfferWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DepositOfferWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DepositOfferWidgetModel_, DepositOfferWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ viewObject(DepositOfferVO viewObject) {
    // Null is rejected before the bit is set, so bit 0 only ever marks a real value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Plain getter with no mutation bookkeeping.
   */
  public DepositOfferVO viewObject() {
    return viewObject;
  }

  @Override
  public DepositOfferWidgetModel_ onItemClickListener(
      Function1<? super DepositOfferVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super DepositOfferVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public DepositOfferWidgetModel_ onInfoClickListener(
      Function1<? super DepositOfferVO, Unit> onInfoClickListener) {
    onMutation();
    this.onInfoClickListener = onInfoClickListener;
    return this;
  }

  public Function1<? super DepositOfferVO, Unit> onInfoClickListener() {
    return onInfoClickListener;
  }

  /**
   * Each id overload delegates to the base class and returns this, so a builder chain keeps the
   * concrete type.
   */
  @Override
  public DepositOfferWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ layout(int layoutRes) {
    // The view is built in code, so a layout resource cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DepositOfferWidgetModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DepositOfferWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the whole row; in a 4-column grid this item takes all 4 spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public DepositOfferWidgetModel_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onItemClickListener = null;
    onInfoClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DepositOfferWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DepositOfferWidgetModel_ that = (DepositOfferWidgetModel_) o;
    // Listeners count only by whether they are null, so two models with different non-null click
    // lambdas but equal view objects compare as equal and are not rebound.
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
    // viewObject is the only field compared by value.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    if ((onInfoClickListener == null) != (that.onInfoClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, and the hash varies only through viewObject. Two
    // models that differ only in which non-null lambda they hold hash the same.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    result = 31 * result + (onInfoClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed here; everything else comes from the base toString.
    return "DepositOfferWidgetModel_{"
        + "viewObject_DepositOfferVO=" + viewObject
        + "}"
        + super.toString();
  }
}
