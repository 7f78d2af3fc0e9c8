/*
 * Epoxy model describing one full-width TicketWidget row, built in code rather than from a layout
 * resource. A controller configures it through chained setters, each of which calls onMutation
 * before storing, and addTo then insists that acceptState was supplied. Binding pushes the two
 * optional click callbacks and the TicketVO into the view. The overload that receives the previous
 * model re-sends only what differs from that model. equals and hashCode compare the listeners only
 * by whether they are null, and unbind and reset clear callbacks so views and models can be
 * reused.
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
import com.meldalor.tickets.commons.ui.vo.TicketVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Generated file. Do not modify! 
 */
public class TicketWidget_ extends EpoxyModel<TicketWidget> implements GeneratedModel<TicketWidget>, TicketWidgetBuilder {
  private OnModelBoundListener<TicketWidget_, TicketWidget> onModelBoundListener;
  private OnModelUnboundListener<TicketWidget_, TicketWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<TicketWidget_, TicketWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TicketWidget_, TicketWidget> onModelVisibilityChangedListener;
  /**
   * Bit 0 marks that acceptState has been assigned; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(3);
  private TicketVO acceptState;
  /**
   * Both click listeners default to null and are optional, unlike acceptState, which addTo
   * requires.
   */
  private Function2<? super String, ? super String, Unit> onDraftTicketClickListener = null;
  private Function1<? super String, Unit> onPublishedTicketClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // Adding with debug validation is what lets the validateStateHasNotChangedSinceAdded calls in
    // handlePreBind and handlePostBind detect changes made to the model after it was added.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model given only an id and listeners fails here at add time rather than later when it is
    // bound.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public TicketWidget buildView(ViewGroup parent) {
    // The view is built in code with full parent width and wrap-content height, which is why
    // layout and getDefaultLayout throw.
    TicketWidget v = new TicketWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketWidget object,
      final int position) {
    // Throws with this message if any setter ran on the model after it was added to the
    // controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void bind(TicketWidget object) {
    super.bind(object);
    // Null listeners are passed through as they are, so binding a model without callbacks clears
    // whatever callbacks the view had.
    object.setOnDraftTicketClickListener(onDraftTicketClickListener);
    object.setOnPublishedTicketClickListener(onPublishedTicketClickListener);
    object.acceptState(acceptState);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void bind(TicketWidget object, EpoxyModel previousModel) {
    // With no previous TicketWidget_ to compare against, including a null previousModel, a full
    // bind is done instead of a diff.
    if (!(previousModel instanceof TicketWidget_)) {
      bind(object);
      return;
    }
    TicketWidget_ that = (TicketWidget_) previousModel;
    super.bind(object);
    // Only presence is compared, so a different non-null lambda replacing an earlier non-null one
    // is not re-sent and the view keeps the earlier callback.
    if (((onDraftTicketClickListener == null) != (that.onDraftTicketClickListener == null))) {
      object.setOnDraftTicketClickListener(onDraftTicketClickListener);
    }
    if (((onPublishedTicketClickListener == null) != (that.onPublishedTicketClickListener == null))) {
      object.setOnPublishedTicketClickListener(onPublishedTicketClickListener);
    }
    // This is a null-safe inequality test: if the previous state equals the new one, acceptState
    // is skipped. It is called when exactly one side is null or when equals returns false.
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) {
      object.acceptState(acceptState);
    }
  }

  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  @Override
  public void handlePostBind(final TicketWidget object, final int position) {
    // The bound listener runs before the validation step, so a listener that mutates this model
    // makes the check below throw.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Set an onModelBoundListener to be called after this model is bound to a view.
   */
  @Override
  public TicketWidget_ onBind(
      OnModelBoundListener<TicketWidget_, TicketWidget> onModelBoundListener) {
    // onMutation runs before the field is written, so a rejected change leaves the stored listener
    // untouched.
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void unbind(TicketWidget object) {
    super.unbind(object);
    // The unbind listener still sees the view with this model's callbacks attached. The clearing
    // that follows stops a recycled view from firing this model's callbacks.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setOnDraftTicketClickListener(null);
    object.setOnPublishedTicketClickListener(null);
  }

  /**
   * Register a listener callback to be called when this model is unbound from a view.
   */
  @Override
  public TicketWidget_ onUnbind(
      OnModelUnboundListener<TicketWidget_, TicketWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketWidget object) {
    // The registered listener is notified before the superclass handling. The same order is used
    // in onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener callback to be called when the visibility state of this model changes.
   */
  @Override
  public TicketWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketWidget_, TicketWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener callback to be called when the visibility changes.<br>
   * <br>
   * It is called with the percentage height and width that are visible, as well as the actual
   * visible height and width in pixels.
   */
  @Override
  public TicketWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketWidget_, TicketWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public TicketWidget_ acceptState(TicketVO acceptState) {
    // The null check comes before the flag is set, so a rejected call leaves bit 0 clear and addTo
    // still throws.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    this.assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  /**
   * Plain getter; returns null until the setter has been called or after reset.
   */
  public TicketVO acceptState() {
    return acceptState;
  }

  @Override
  public TicketWidget_ onDraftTicketClickListener(
      Function2<? super String, ? super String, Unit> onDraftTicketClickListener) {
    // No null check here, so passing null removes the draft click callback.
    onMutation();
    this.onDraftTicketClickListener = onDraftTicketClickListener;
    return this;
  }

  public Function2<? super String, ? super String, Unit> onDraftTicketClickListener() {
    return onDraftTicketClickListener;
  }

  @Override
  public TicketWidget_ onPublishedTicketClickListener(
      Function1<? super String, Unit> onPublishedTicketClickListener) {
    onMutation();
    this.onPublishedTicketClickListener = onPublishedTicketClickListener;
    return this;
  }

  public Function1<? super String, Unit> onPublishedTicketClickListener() {
    return onPublishedTicketClickListener;
  }

  @Override
  public TicketWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TicketWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TicketWidget_ layout(int layoutRes) {
    // Always throws, because this model's view comes from buildView and never from a layout
    // resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TicketWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TicketWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TicketWidget_ reset() {
    // Every field is cleared, including the assigned-attribute bit. After a reset, addTo throws
    // again until acceptState is set.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    acceptState = null;
    onDraftTicketClickListener = null;
    onPublishedTicketClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketWidget_)) {
      return false;
    }
    // The superclass comparison runs before any field of this class is compared.
    if (!super.equals(o)) {
      return false;
    }
    TicketWidget_ that = (TicketWidget_) o;
    // Listeners count as equal whenever both are set or both are null. This matches the 1 or 0
    // terms in hashCode, so equal models always produce equal hashes.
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
    // acceptState is the only field compared by value, using TicketVO's equals.
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) {
      return false;
    }
    if ((onDraftTicketClickListener == null) != (that.onDraftTicketClickListener == null)) {
      return false;
    }
    if ((onPublishedTicketClickListener == null) != (that.onPublishedTicketClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not. Two models that differ only in which non-null
    // lambda they hold therefore get the same hash.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    // acceptState is the only value-dependent term; a null state contributes 0.
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onDraftTicketClickListener != null ? 1 : 0);
    result = 31 * result + (onPublishedTicketClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed; the listeners are left out and the superclass text is appended.
    return "TicketWidget_{" +
        "acceptState_TicketVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full span count makes the row fill a grid line; with 3 spans it takes all 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
