/*
 * Defines one full-width list row for an Epoxy-driven RecyclerView: it builds a QuickGameWidget in
 * code, pushes a required QuickGameVO and an optional three-string click callback into it, and
 * relays bind, unbind and visibility events to optional listeners. Builder setters store values
 * and call onMutation, and addTo then checks that viewObject was supplied. During binding the
 * order is handlePreBind, then one of the bind overloads, then handlePostBind, which ends with
 * afterPropsSet; unbind later clears the click callback. equals and hashCode compare the view
 * object by value but every listener only by whether it is set, and the partial bind path follows
 * the same rule.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import kotlin.jvm.functions.Function3;

public class QuickGameWidgetModel_ extends EpoxyModel<com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> implements GeneratedModel<com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget>, QuickGameWidgetModelBuilder {
  private OnModelBoundListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> boundListener;

  private OnModelUnboundListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> unboundListener;

  private OnModelVisibilityStateChangedListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> visibilityChangedListener;

  /**
   * Bit 0 marks that viewObject has been set, and addTo reads it; reset clears every bit.
   */
  private final BitSet assignedAttributes_ = new BitSet(2);

  @Nullable
  private QuickGameVO viewObject_QuickGameVO;

  @Nullable
  private Function3<? super String, ? super String, ? super String, Unit> quickGameClickListener_Function3;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-attribute check runs only after the superclass has registered the model, so a
    // missing viewObject fails at the point the row is added.
    addWithDebugValidation(controller);
    if (!assignedAttributes_.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget buildView(ViewGroup parent) {
    com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget v = new com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget(parent.getContext());
    // Width fills the parent and height wraps the content; getSpanSize returning the full span
    // count likewise makes the row take a whole line in a grid.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object, final int position) {
    // Fails the bind if any setter ran after addTo, so state changed between adding and binding is
    // reported rather than silently shown.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_QuickGameVO);
    object.onQuickGameClickListener(quickGameClickListener_Function3);
  }

  @Override
  public void bind(com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object,
      EpoxyModel previousModel) {
    // A previous model of any other type gives no values to compare against, so every property is
    // pushed through the full bind.
    if (!(previousModel instanceof QuickGameWidgetModel_)) {
      bind(object);
      return;
    }
    QuickGameWidgetModel_ that = (QuickGameWidgetModel_) previousModel;
    super.bind(object);
    // Calls setViewObject only when the objects differ by equals, including a change from null to
    // non-null or back; if the old and new view objects are equal, the widget keeps what it
    // already shows.
    if ((viewObject_QuickGameVO != null ? !viewObject_QuickGameVO.equals(that.viewObject_QuickGameVO) : that.viewObject_QuickGameVO != null)) {
      object.setViewObject(viewObject_QuickGameVO);
    }
    // The callback is re-sent only when it goes from absent to present or the reverse; one
    // non-null callback replaced by another non-null one is not pushed on this path, the same
    // presence-only rule equals uses.
    if ((quickGameClickListener_Function3 == null) != (that.quickGameClickListener_Function3 == null)) {
      object.onQuickGameClickListener(quickGameClickListener_Function3);
    }
  }

  @Override
  public void handlePostBind(final com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object,
      int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // The mutation check runs again after the bound listener, catching changes made during
    // binding, including changes made by that listener.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // afterPropsSet comes last, after both the full and the partial bind, so the widget sees all
    // properties before it acts on them.
    object.afterPropsSet();
  }

  @Override
  public QuickGameWidgetModel_ onBind(
      OnModelBoundListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> listener) {
    // Each setter calls onMutation before writing, so changing a model that is already added can
    // be detected.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
    // Drops the callback from the recycled view so it no longer refers to this model's callback
    // while unbound.
    object.onQuickGameClickListener(null);
  }

  @Override
  public QuickGameWidgetModel_ onUnbind(
      OnModelUnboundListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object) {
    if (visibilityStateChangedListener != null) {
      // The listener runs before the superclass hook; the same order holds for onVisibilityChanged
      // below.
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public QuickGameWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public QuickGameWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<QuickGameWidgetModel_, com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public QuickGameWidgetModel_ viewObject(@NonNull QuickGameVO viewObject) {
    // The annotation does not stop Java callers from passing null, so null is rejected here at
    // runtime.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Setting the bit is what lets addTo accept the model later; only this setter sets it.
    assignedAttributes_.set(0);
    onMutation();
    this.viewObject_QuickGameVO = viewObject;
    return this;
  }

  /**
   * Returns null until viewObject is set, and again after reset.
   */
  @Nullable
  public QuickGameVO viewObject() {
    return this.viewObject_QuickGameVO;
  }

  @Override
  public QuickGameWidgetModel_ onQuickGameClickListener(
      @Nullable Function3<? super String, ? super String, ? super String, Unit> quickGameClickListener) {
    onMutation();
    this.quickGameClickListener_Function3 = quickGameClickListener;
    return this;
  }

  /**
   * Returns the stored callback, or null if none was set or after reset.
   */
  @Nullable
  public Function3<? super String, ? super String, ? super String, Unit> onQuickGameClickListener(
      ) {
    return this.quickGameClickListener_Function3;
  }

  @Override
  public QuickGameWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The widget is built in buildView rather than inflated, so a layout resource cannot be used;
   * getDefaultLayout throws for the same reason.
   */
  @Override
  public QuickGameWidgetModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public QuickGameWidgetModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public QuickGameWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public QuickGameWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  /**
   * Clears listeners, values and the assigned bits, so a reused model must have viewObject set
   * again before addTo will accept it.
   */
  @Override
  public QuickGameWidgetModel_ reset() {
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    assignedAttributes_.clear();
    viewObject_QuickGameVO = null;
    quickGameClickListener_Function3 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof QuickGameWidgetModel_)) return false;
    if (!super.equals(o)) return false;
    QuickGameWidgetModel_ that = (QuickGameWidgetModel_) o;
    // Listeners count only by presence: two models with different non-null bound listeners still
    // compare equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // The view object is the only property compared by value, through its own equals.
    if ((viewObject_QuickGameVO != null ? !viewObject_QuickGameVO.equals(that.viewObject_QuickGameVO) : that.viewObject_QuickGameVO != null)) {
      return false;
    }
    if ((quickGameClickListener_Function3 == null) != (that.quickGameClickListener_Function3 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when absent, so, matching equals, models whose listeners
    // differ only in identity hash alike; the view object alone contributes its own hashCode.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject_QuickGameVO != null ? viewObject_QuickGameVO.hashCode() : 0);
    result = 31 * result + (quickGameClickListener_Function3 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed; listener fields are left out, and the superclass
    // description is appended after the closing brace.
    return "QuickGameWidgetModel_{"
        + "viewObject_QuickGameVO=" + viewObject_QuickGameVO
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
