/*
 * Epoxy model that creates a TemplateFieldBetWidget in code and carries its state: a bet value
 * object, a clock and two callbacks that take a String. The setters store values, mark the two
 * required ones in a bit set and call onMutation before each change; addTo rejects a model that
 * lacks either required value. On binding, the fields are copied to the widget, and then
 * handlePostBind calls render. The diffing bind copies only what differs from the previous model,
 * and unbind drops the callbacks. equals and hashCode compare the bet by value and every other
 * field only by whether it is null, and Epoxy uses them for diffing and change checks.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify! */
public class TemplateFieldBetWidget_ extends EpoxyModel<TemplateFieldBetWidget>
    implements GeneratedModel<TemplateFieldBetWidget>, TemplateFieldBetWidgetBuilder {
  private OnModelBoundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> onModelBoundListener;
  private OnModelUnboundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 marks acceptState and bit 1 marks clock. No setter here sets bits 2 or 3, so addTo
   * checks only the first two.
   */
  private final BitSet assignedAttributes = new BitSet(4);

  private TemplateFieldVO.Bet acceptState;

  private IClock clock;

  private Function1<? super String, Unit> onPickBetClickListener = null;

  private Function1<? super String, Unit> onCouponExpandedListener = null;

  /**
   * Validation happens after registering with the controller. For example, a model given
   * acceptState but never clock passes the bit 0 check and then throws the setClock message.
   * Nothing here checks the two listener fields, so they may stay null.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setClock");
    }
  }

  @Override
  public TemplateFieldBetWidget buildView(ViewGroup parent) {
    // The widget is built from the parent's context, not from a layout resource. It fills the
    // parent's width and wraps its content's height.
    TemplateFieldBetWidget v = new TemplateFieldBetWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TemplateFieldBetWidget object,
      final int position) {
    // If a field is set after addTo and before binding, the base check fails here. This is why
    // every setter calls onMutation first.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TemplateFieldBetWidget object) {
    super.bind(object);
    object.setOnCouponExpandedListener(onCouponExpandedListener);
    object.acceptState(acceptState);
    object.setOnPickBetClickListener(onPickBetClickListener);
    object.setClock(clock);
  }

  @Override
  public void bind(TemplateFieldBetWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof TemplateFieldBetWidget_)) {
      bind(object);
      return;
    }
    TemplateFieldBetWidget_ that = (TemplateFieldBetWidget_) previousModel;
    super.bind(object);
    // For both callbacks and the clock, only a change in nullness triggers a set. If one non-null
    // lambda replaces another, the view keeps the one it already has. Only acceptState is compared
    // with equals.
    if ((onCouponExpandedListener == null) != (that.onCouponExpandedListener == null)) {
      object.setOnCouponExpandedListener(onCouponExpandedListener);
    }
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    if ((onPickBetClickListener == null) != (that.onPickBetClickListener == null)) {
      object.setOnPickBetClickListener(onPickBetClickListener);
    }
    if ((clock == null) != (that.clock == null)) {
      object.setClock(clock);
    }
  }

  @Override
  public void handlePostBind(TemplateFieldBetWidget object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.render();
  }

  @Override
  public TemplateFieldBetWidget_ onBind(
      OnModelBoundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener) {
    // Listener setters go through onMutation like the data setters. Setting a listener also
    // changes equals and hashCode, because each listener field counts there by nullness.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(TemplateFieldBetWidget object) {
    // The user listener is notified first. Then both callbacks are removed from the view, so a
    // recycled view cannot call into this model's lambdas. The clock and the bet state stay on the
    // view.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setOnPickBetClickListener(null);
    object.setOnCouponExpandedListener(null);
  }

  @Override
  public TemplateFieldBetWidget_ onUnbind(
      OnModelUnboundListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TemplateFieldBetWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TemplateFieldBetWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TemplateFieldBetWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TemplateFieldBetWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TemplateFieldBetWidget_, TemplateFieldBetWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ acceptState(TemplateFieldVO.Bet acceptState) {
    // Null is rejected before the bit is set. A failed call therefore leaves the model unmarked,
    // and addTo will still throw for acceptState.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public TemplateFieldVO.Bet acceptState() {
    return acceptState;
  }

  @Override
  public TemplateFieldBetWidget_ clock(IClock clock) {
    // Same rule as acceptState. The reference is required and non-null, and only setting it
    // successfully marks bit 1.
    if (clock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.clock = clock;
    return this;
  }

  public IClock clock() {
    return clock;
  }

  @Override
  public TemplateFieldBetWidget_ onPickBetClickListener(
      Function1<? super String, Unit> onPickBetClickListener) {
    // This callback is optional: null is accepted and no bit is set. The previous bind clears it
    // on the view only if the old value was non-null.
    onMutation();
    this.onPickBetClickListener = onPickBetClickListener;
    return this;
  }

  public Function1<? super String, Unit> onPickBetClickListener() {
    return onPickBetClickListener;
  }

  @Override
  public TemplateFieldBetWidget_ onCouponExpandedListener(
      Function1<? super String, Unit> onCouponExpandedListener) {
    onMutation();
    this.onCouponExpandedListener = onCouponExpandedListener;
    return this;
  }

  public Function1<? super String, Unit> onCouponExpandedListener() {
    return onCouponExpandedListener;
  }

  @Override
  public TemplateFieldBetWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TemplateFieldBetWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TemplateFieldBetWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TemplateFieldBetWidget_ reset() {
    // Everything returns to its initial state, including the required-attribute bits. A reset
    // model has to receive acceptState and clock again before addTo will accept it.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    acceptState = null;
    clock = null;
    onPickBetClickListener = null;
    onCouponExpandedListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TemplateFieldBetWidget_)) return false;
    if (!super.equals(o)) return false;

    TemplateFieldBetWidget_ that = (TemplateFieldBetWidget_) o;

    // Listeners, the clock and the callbacks are compared by presence only, and acceptState by
    // value. Two models that differ only in which non-null lambda they hold are therefore equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) return false;
    if ((clock == null) != (that.clock == null)) return false;
    if ((onPickBetClickListener == null) != (that.onPickBetClickListener == null)) return false;
    if ((onCouponExpandedListener == null) != (that.onCouponExpandedListener == null)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence-only field adds 0 or 1 to match equals. For example, with base hash h and only
    // the bound listener set, the first step gives 31*h+1. Each later null field then multiplies
    // by 31 and adds 0, until acceptState's own hash is folded in.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (clock != null ? 1 : 0);
    result = 31 * result + (onPickBetClickListener != null ? 1 : 0);
    result = 31 * result + (onCouponExpandedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState and clock are printed, followed by the base class's string. The listeners
    // and callbacks are left out.
    return "TemplateFieldBetWidget_{"
        + "acceptState_Bet=" + acceptState
        + ", clock_IClock=" + clock
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes every span in a grid row. For example, totalSpanCount 3 gives a span
    // of 3 at any position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
