/*
 * Epoxy model for a DeleteTicketWidget whose view is built in code, with no layout resource. It
 * carries a required DeleteTicketButtonVO and an optional click callback, plus four optional
 * listeners for bind, unbind and visibility. Every setter calls onMutation first, so Epoxy can
 * refuse changes once the model has been added. addTo refuses a model whose state was never set.
 * bind copies the state and callback to the view, and the diffing bind copies only what changed.
 * equals and hashCode compare the state by value but callbacks and listeners only by presence.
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
import com.meldalor.tickets.commons.ui.vo.DeleteTicketButtonVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DeleteTicketWidget_ extends EpoxyModel<DeleteTicketWidget> implements GeneratedModel<DeleteTicketWidget>, DeleteTicketWidgetBuilder {
  private OnModelBoundListener<DeleteTicketWidget_, DeleteTicketWidget> onModelBoundListener;

  private OnModelUnboundListener<DeleteTicketWidget_, DeleteTicketWidget> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<DeleteTicketWidget_, DeleteTicketWidget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<DeleteTicketWidget_, DeleteTicketWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 is set by the acceptState setter, checked in addTo and cleared by reset.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  /**
   * Once bit 0 is set this is non-null, because the setter rejects null.
   */
  private DeleteTicketButtonVO acceptState;

  /**
   * Null means the view gets no delete callback.
   */
  private Function0<Unit> onDeleteTicketClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model added without acceptState fails here, rather than binding a null state later.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DeleteTicketWidget buildView(ViewGroup parent) {
    DeleteTicketWidget v = new DeleteTicketWidget(parent.getContext());
    // Fills the parent's width; the height wraps the content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DeleteTicketWidget viewToBind,
      final int position) {
    // Fails with this message if a setter ran after the model was added, because the state no
    // longer matches what was recorded at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DeleteTicketWidget object) {
    super.bind(object);
    object.setOnDeleteTicketClickListener(onDeleteTicketClickListener);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(DeleteTicketWidget object, EpoxyModel previousModel) {
    // A model of another type cannot be diffed, so a full bind is done.
    if (!(previousModel instanceof DeleteTicketWidget_)) {
      bind(object);
      return;
    }
    DeleteTicketWidget_ that = (DeleteTicketWidget_) previousModel;
    super.bind(object);
    // Matches equals: the callback is pushed only when it switches between set and unset, not when
    // one non-null callback replaces another.
    if ((onDeleteTicketClickListener == null) != (that.onDeleteTicketClickListener == null)) {
      object.setOnDeleteTicketClickListener(onDeleteTicketClickListener);
    }
    // Null-safe comparison. An old state equal to the new one skips the call; null to non-null, or
    // any unequal pair, pushes the new state.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(final DeleteTicketWidget object, final int position) {
    if (onModelBoundListener != null) {
      // The listener runs before the second validation, so a listener that mutates this model
      // triggers the "during the bind call" failure.
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DeleteTicketWidget_ onBind(
      OnModelBoundListener<DeleteTicketWidget_, DeleteTicketWidget> listener) {
    // onMutation runs before the field changes, so a rejected change leaves the listener
    // untouched.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(DeleteTicketWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clears the callback so a recycled view stops invoking this model's click handler.
    object.setOnDeleteTicketClickListener((Function0<Unit>) null);
  }

  @Override
  public DeleteTicketWidget_ onUnbind(
      OnModelUnboundListener<DeleteTicketWidget_, DeleteTicketWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DeleteTicketWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The user listener sees the new state before Epoxy's own handling in super.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DeleteTicketWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DeleteTicketWidget_, DeleteTicketWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DeleteTicketWidget object) {
    if (onModelVisibilityChangedListener != null) {
      // The visibility values are passed on unchanged, then the base class handles them.
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DeleteTicketWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DeleteTicketWidget_, DeleteTicketWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public DeleteTicketWidget_ acceptState(DeleteTicketButtonVO acceptState) {
    // The check comes before bit 0 is set, so a rejected null leaves the model still unassigned.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public DeleteTicketButtonVO acceptState() {
    return acceptState;
  }

  @Override
  public DeleteTicketWidget_ onDeleteTicketClickListener(
      Function0<Unit> onDeleteTicketClick) {
    // Null is accepted and simply removes the callback at the next full bind.
    onMutation();
    this.onDeleteTicketClickListener = onDeleteTicketClick;
    return this;
  }

  public Function0<Unit> onDeleteTicketClickListener() {
    return onDeleteTicketClickListener;
  }

  @Override
  public DeleteTicketWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DeleteTicketWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DeleteTicketWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DeleteTicketWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DeleteTicketWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DeleteTicketWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DeleteTicketWidget_ layout(int layoutRes) {
    // The view comes from buildView, so a layout resource is never used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DeleteTicketWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DeleteTicketWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DeleteTicketWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DeleteTicketWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DeleteTicketWidget_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    // Clearing bit 0 means addTo fails again until acceptState is set anew.
    assignedAttributes.clear();
    acceptState = null;
    onDeleteTicketClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DeleteTicketWidget_)) return false;
    if (!super.equals(o)) return false;
    DeleteTicketWidget_ that = (DeleteTicketWidget_) o;
    // Listeners count as equal whenever both are set or both are null; their identity is ignored.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) return false;
    if ((onDeleteTicketClickListener == null) != (that.onDeleteTicketClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, so the hash stays consistent with equals' presence-only
    // comparison.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onDeleteTicketClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is listed; the callbacks are left out.
    return "DeleteTicketWidget_{"
        + "acceptState_DeleteTicketButtonVO=" + acceptState
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans every column. For example, a three-column grid gives 3, so the widget takes a
    // full row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
