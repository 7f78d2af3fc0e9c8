/*
 * Describes an Epoxy list model that builds a TicketAttachmentWidget in code, holds a required
 * TicketAttachmentVO state and an optional attachment click callback, and pushes both onto the
 * view when Epoxy binds it. Every setter calls onMutation before storing its value, so Epoxy can
 * notice a change made after the model was added to a controller. addTo rejects a model whose
 * acceptState was never set, using bit 0 of assignedAttributes as the marker. When Epoxy binds
 * against a previous model of the same class, only values that differ are reapplied to the view.
 * equals and hashCode compare the callbacks by presence only, not by identity.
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
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TicketAttachmentWidget_ extends EpoxyModel<TicketAttachmentWidget> implements GeneratedModel<TicketAttachmentWidget>, TicketAttachmentWidgetBuilder {
  private OnModelBoundListener<TicketAttachmentWidget_, TicketAttachmentWidget> onModelBoundListener;
  private OnModelUnboundListener<TicketAttachmentWidget_, TicketAttachmentWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> onModelVisibilityChangedListener;
  /**
   * Records which attributes have been assigned; in this class only bit 0, for acceptState, is
   * ever set or read.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private TicketAttachmentVO acceptState;

  /**
   * Optional; stays null unless a caller sets it, and null is passed to the view as is.
   */
  private Function1<? super TicketAttachmentVO.Attachment, Unit> onAttachmentClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-attribute check runs after the model has already been handed to the controller
    // and through debug validation, so a model missing acceptState fails at this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public TicketAttachmentWidget buildView(ViewGroup parent) {
    // The view is created with the parent's context rather than inflated from a layout resource,
    // which is why layout() and getDefaultLayout() both throw.
    TicketAttachmentWidget v = new TicketAttachmentWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketAttachmentWidget object,
      final int position) {
    // Fails the bind if the model's state differs from what it was when added to the controller,
    // catching mutations made in between.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TicketAttachmentWidget object) {
    super.bind(object);
    // A full bind always applies both values, even when the click callback is null.
    object.acceptState(acceptState);
    object.setOnAttachmentClickListener(onAttachmentClickListener);
  }

  @Override
  public void bind(TicketAttachmentWidget object, EpoxyModel previousModel) {
    // A previous model of another class cannot be compared field by field, so this falls back to a
    // full bind.
    if (!(previousModel instanceof TicketAttachmentWidget_)) {
      bind(object);
      return;
    }
    TicketAttachmentWidget_ that = (TicketAttachmentWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: the state is reapplied when exactly one side is null or when both are
    // non-null and not equal; when both are null nothing is set.
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) {
      object.acceptState(acceptState);
    }
    // The callback is compared by null-ness only, matching equals. Going from null to non-null, or
    // back, reapplies it. Replacing one non-null callback with another leaves the callback the
    // view already holds.
    if (((onAttachmentClickListener == null)
         != (that.onAttachmentClickListener == null))) {
      object.setOnAttachmentClickListener(onAttachmentClickListener);
    }
  }

  @Override
  public void handlePostBind(final TicketAttachmentWidget object, final int position) {
    // The bound listener runs before validation, so a listener that mutates this model makes the
    // following check fail.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, once the bound listener has run and validation has passed.
    object.afterPropsSet();
  }

  @Override
  public TicketAttachmentWidget_ onBind(
      OnModelBoundListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener) {
    // onMutation runs before the field changes, so a model already added to a controller is
    // flagged before any state is altered.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(TicketAttachmentWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Only the click callback is cleared on unbind, so the view stops referencing it. The view's
    // accepted state is left as it was.
    object.setOnAttachmentClickListener(null);
  }

  @Override
  public TicketAttachmentWidget_ onUnbind(
      OnModelUnboundListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketAttachmentWidget object) {
    // The model's own listener is notified before the superclass handling runs.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TicketAttachmentWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketAttachmentWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TicketAttachmentWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketAttachmentWidget_, TicketAttachmentWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TicketAttachmentWidget_ acceptState(TicketAttachmentVO acceptState) {
    // Null is rejected before bit 0 is set, so a failed call leaves the attribute marked as
    // unassigned and addTo will still throw.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public TicketAttachmentVO acceptState() {
    return acceptState;
  }

  @Override
  public TicketAttachmentWidget_ onAttachmentClickListener(
      Function1<? super TicketAttachmentVO.Attachment, Unit> onAttachmentClickListener) {
    onMutation();
    this.onAttachmentClickListener = onAttachmentClickListener;
    return this;
  }

  public Function1<? super TicketAttachmentVO.Attachment, Unit> onAttachmentClickListener(
      ) {
    return onAttachmentClickListener;
  }

  @Override
  public TicketAttachmentWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ layout(int layoutRes) {
    // Always throws; this model supports only views built in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TicketAttachmentWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketAttachmentWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketAttachmentWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TicketAttachmentWidget_ reset() {
    // Clears every listener, the assignment bits and both attributes. A reset model must receive
    // acceptState again before addTo will accept it.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    acceptState = null;
    onAttachmentClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TicketAttachmentWidget_)) return false;
    if (!super.equals(o)) return false;
    TicketAttachmentWidget_ that = (TicketAttachmentWidget_) o;
    // Each listener counts only by whether it is present. For example, two models whose bound
    // listeners are different non-null objects still compare equal here.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) return false;
    if ((onAttachmentClickListener == null) != (that.onAttachmentClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, in step with equals, so models that equals treats as the same
    // also hash the same.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onAttachmentClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed; the listeners and the click callback are left out.
    return "TicketAttachmentWidget_{" +
        "acceptState_TicketAttachmentVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total span count makes each item fill a whole row in a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
