/*
 * Epoxy model for one AvailabilityPeriodChangeButtonWidget row in a RecyclerView. Callers set a
 * required AvailabilityPeriodChangeButtonVO and an optional click callback through the fluent
 * setters, then add the model to an EpoxyController. addTo rejects the model unless the view
 * object was set, buildView creates the widget in code, and bind pushes the stored values into it,
 * either fully or by diffing against the previous model. The value and listener setters call
 * onMutation so the base model can catch changes made after the model is added. equals and
 * hashCode, which Epoxy uses to diff models, compare the view object by value but the listeners
 * only by whether they are set.
 */
package com.meldalor.availabilityperiods.impl.ui.widget;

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

// @formatter:off

/**
 * Generated file. Do not modify!
 */
public class AvailabilityPeriodChangeButtonWidget_ extends EpoxyModel<AvailabilityPeriodChangeButtonWidget> implements GeneratedModel<AvailabilityPeriodChangeButtonWidget>, AvailabilityPeriodChangeButtonWidgetBuilder {
  /**
   * These lifecycle listeners are registered through onBind, onUnbind and the two visibility
   * setters. Each one is invoked only when non-null, and reset clears all four.
   */
  private OnModelBoundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that viewObject(...) was called, which addTo checks; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  /**
   * The setter rejects null, so this is null only before the first assignment or after reset.
   */
  private AvailabilityPeriodChangeButtonVO viewObject_AvailabilityPeriodChangeButtonVO;
  /**
   * Optional callback that is passed to the widget as is, including null.
   */
  private Function1<? super AvailabilityPeriodChangeButtonVO, Unit> onButtonClickListener_Function1 = null;


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // The check runs after super.addTo and debug validation. An unset view object, for example
    // after reset() without a new viewObject call, fails here with IllegalStateException.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget buildView(ViewGroup parent) {
    AvailabilityPeriodChangeButtonWidget v = new AvailabilityPeriodChangeButtonWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public void handlePreBind(final EpoxyViewHolder holder, final AvailabilityPeriodChangeButtonWidget object, final int position) {
    // Fails before binding if the model was mutated between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public void bind(AvailabilityPeriodChangeButtonWidget object) {
    super.bind(object);
    // A full bind sets both values without checks, so a null listener also reaches the widget.
    object.setViewObject(viewObject_AvailabilityPeriodChangeButtonVO);
    object.setOnButtonClickListener(onButtonClickListener_Function1);
  }

  @Override
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public void bind(AvailabilityPeriodChangeButtonWidget object, EpoxyModel previousModel) {
    // Falls back to a full bind when the previous model is of another type; instanceof is also
    // false for null.
    if (!(previousModel instanceof AvailabilityPeriodChangeButtonWidget_)) {
      bind(object);
      return;
    }
    AvailabilityPeriodChangeButtonWidget_ that = (AvailabilityPeriodChangeButtonWidget_) previousModel;
    super.bind(object);
    // The null-safe equals check means the view object is re-set only when its value differs,
    // which spares an unchanged row a widget update.
    if ((viewObject_AvailabilityPeriodChangeButtonVO != null ? !viewObject_AvailabilityPeriodChangeButtonVO.equals(that.viewObject_AvailabilityPeriodChangeButtonVO) : that.viewObject_AvailabilityPeriodChangeButtonVO != null)) {
      object.setViewObject(viewObject_AvailabilityPeriodChangeButtonVO);
    }
    // The callback is re-set only when it is added or removed. This compares nullness only, as
    // equals and hashCode do.
    if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
      object.setOnButtonClickListener(onButtonClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(AvailabilityPeriodChangeButtonWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that mutates the model during bind
      // fails with "changed during the bind call".
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ onBind(
      OnModelBoundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public void unbind(AvailabilityPeriodChangeButtonWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the callback so the recycled widget does not keep or fire this model's lambda.
    object.setOnButtonClickListener(null);
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ onUnbind(
      OnModelUnboundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      AvailabilityPeriodChangeButtonWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener is notified before the base model's own handling.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AvailabilityPeriodChangeButtonWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ viewObject(AvailabilityPeriodChangeButtonVO viewObject) {
    // Rejects null so that bit 0 is set only for a real value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_AvailabilityPeriodChangeButtonVO = viewObject;
    return this;
  }

  public AvailabilityPeriodChangeButtonVO viewObject() {
    return viewObject_AvailabilityPeriodChangeButtonVO;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ onButtonClickListener(
      Function1<? super AvailabilityPeriodChangeButtonVO, Unit> onButtonClickListener) {
    // Null is accepted here, and with a previous non-null callback the diffing bind passes the
    // null on to the widget.
    onMutation();
    this.onButtonClickListener_Function1 = onButtonClickListener;
    return this;
  }

  public Function1<? super AvailabilityPeriodChangeButtonVO, Unit> onButtonClickListener() {
    return onButtonClickListener_Function1;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ layout(int layoutRes) {
    // The widget is built in buildView, so this layout setter and getDefaultLayout both throw
    // UnsupportedOperationException.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  @SuppressWarnings("unchecked")
  public AvailabilityPeriodChangeButtonWidget_ reset() {
    // Restores the model to its freshly built state; after this, addTo fails until viewObject is
    // set again.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.viewObject_AvailabilityPeriodChangeButtonVO = null;
    this.onButtonClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ show(boolean animate) {
    super.show(animate);
    return this;
  }

  @Override
  public AvailabilityPeriodChangeButtonWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AvailabilityPeriodChangeButtonWidget_)) {
      return false;
    }
    // Base model state such as the id is compared before the fields below.
    if (!super.equals(o)) {
      return false;
    }
    AvailabilityPeriodChangeButtonWidget_ that = (AvailabilityPeriodChangeButtonWidget_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((viewObject_AvailabilityPeriodChangeButtonVO != null ? !viewObject_AvailabilityPeriodChangeButtonVO.equals(that.viewObject_AvailabilityPeriodChangeButtonVO) : that.viewObject_AvailabilityPeriodChangeButtonVO != null)) {
      return false;
    }
    if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds only 1 or 0. For example, with super.hashCode() equal to 1 and every
    // field unset, result is 31^6 = 887503681. Setting only the click callback gives 887503682,
    // while swapping one non-null callback for another leaves the hash unchanged.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_AvailabilityPeriodChangeButtonVO != null ? viewObject_AvailabilityPeriodChangeButtonVO.hashCode() : 0);
    result = 31 * result + (onButtonClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base model's description; the listeners are
    // left out.
    return "AvailabilityPeriodChangeButtonWidget_{"
        + "viewObject_AvailabilityPeriodChangeButtonVO=" + viewObject_AvailabilityPeriodChangeButtonVO
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row takes every span of the grid row, for example 3 of 3 in a three-column layout.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
// @formatter:on
