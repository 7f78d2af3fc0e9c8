/*
 * Epoxy model that builds an AvailabilityPeriodsWeekWidget in code and feeds it a week view object
 * and an optional day click callback. Callers set both through chained setters, each of which
 * calls onMutation so Epoxy can notice changes made after the model was added. addTo refuses a
 * model whose view object was never set. The full bind pushes both values into the view, while the
 * diff bind against an earlier model of this class pushes only what differs. equals and hashCode
 * compare listeners only by whether they are null.
 */
package com.meldalor.availabilityperiods.impl.ui.widget;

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
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify! 
 */
public class AvailabilityPeriodsWeekWidget_ extends EpoxyModel<AvailabilityPeriodsWeekWidget>
    implements GeneratedModel<AvailabilityPeriodsWeekWidget>, AvailabilityPeriodsWeekWidgetBuilder {
  private OnModelBoundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which required attributes have been set: bit 0 marks viewObject, is set by its setter,
   * checked in addTo and cleared by reset.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  /**
   * Receives the DaySetting of a clicked day; may be null, in which case the widget gets a null
   * listener.
   */
  private Function1<? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onDayClickListener;
  private AvailabilityPeriodsWeekVO viewObject;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model and the debug validation runs before the required-attribute check,
    // so a missing viewObject surfaces as an IllegalStateException while the controller builds its
    // models.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget buildView(@NonNull ViewGroup parent) {
    // The widget is created in code from the parent's context instead of being inflated from a
    // layout resource.
    AvailabilityPeriodsWeekWidget v = new AvailabilityPeriodsWeekWidget(parent.getContext());
    // Full width, height wraps the content; MarginLayoutParams lets margins be applied later.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AvailabilityPeriodsWeekWidget object, final int position) {
    // Throws if the model's state differs from what it was when added to the controller, catching
    // setters called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(@NonNull AvailabilityPeriodsWeekWidget object) {
    // Full bind sets both values unconditionally, so a freshly created or recycled view ends up
    // fully in sync with this model.
    super.bind(object);
    object.setViewObject(viewObject);
    object.setOnDayClickListener(onDayClickListener);
  }

  @Override
  public void bind(@NonNull AvailabilityPeriodsWeekWidget object, @Nullable EpoxyModel previousModel) {
    // A null or different-class previous model gives nothing to diff against, so the full bind
    // runs instead.
    if (!(previousModel instanceof AvailabilityPeriodsWeekWidget_)) {
      bind(object);
      return;
    }
    AvailabilityPeriodsWeekWidget_ that = (AvailabilityPeriodsWeekWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: both null skips the set, one null sets it, and two non-null objects
    // set it only when equals returns false.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // Only a switch between null and non-null triggers a set; one non-null callback followed by
    // another does not.
    if ((onDayClickListener == null) != (that.onDayClickListener == null)) {
      object.setOnDayClickListener(onDayClickListener);
    }
  }

  @Override
  public void handlePostBind(@NonNull final AvailabilityPeriodsWeekWidget object,
      final int position) {
    // The bound listener runs after the values have reached the view, then the state check catches
    // setters called from inside bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ onBind(
      OnModelBoundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> listener) {
    // Registering a listener is itself a mutation, since listener presence takes part in equals
    // and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(@NonNull AvailabilityPeriodsWeekWidget object) {
    super.unbind(object);
    // The unbound listener sees the view before its click callback is cleared.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the callback so a recycled view no longer calls into this model's listener.
    object.setOnDayClickListener(null);
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ onUnbind(
      OnModelUnboundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      @NonNull AvailabilityPeriodsWeekWidget object) {
    // The custom listener runs before the superclass handling of the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, @NonNull AvailabilityPeriodsWeekWidget object) {
    // The callback receives this model, the view and the four visibility measures unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * ViewObject for the Widget
   *
   */
  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ viewObject(
      @NonNull AvailabilityPeriodsWeekVO viewObject) {
    // Checked at runtime because Java callers can still pass null despite the annotation.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // The required bit is set before onMutation, and both happen before the field changes.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  @NonNull
  public AvailabilityPeriodsWeekVO viewObject() {
    // May return null if the setter was never called or after reset, despite the annotation.
    return viewObject;
  }

  public Function1<? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onDayClickListener(
      ) {
    return onDayClickListener;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ onDayClickListener(
      @Nullable Function1<? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onDayClickListener) {
    // Unlike viewObject, null is accepted and marks no attribute bit.
    onMutation();
    this.onDayClickListener = onDayClickListener;
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(long id) {
    // Each id overload delegates to the superclass and returns this model typed as the subclass so
    // chaining keeps the subclass setters.
    super.id(id);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys)
      {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(@Nullable CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ layout(@LayoutRes int layoutRes) {
    // Layout resources cannot be used because buildView constructs the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // Delegates to the superclass and returns this model so chaining stays typed.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ show() {
    // Delegates to the superclass and returns this model for chaining.
    super.show();
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout: there is no layout resource to supply.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total span count makes the widget fill a whole row in a grid, for example 4 of
    // 4 spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  @NonNull
  public AvailabilityPeriodsWeekWidget_ reset() {
    // Drops all listeners, the view object, the callback and the required bit, so the model must
    // get a viewObject again before addTo succeeds.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onDayClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AvailabilityPeriodsWeekWidget_)) return false;
    // The superclass comparison comes first, then each field below.
    if (!super.equals(o)) return false;
    AvailabilityPeriodsWeekWidget_ that = (AvailabilityPeriodsWeekWidget_) o;
    // Listeners count only by presence: two models holding different non-null listeners are equal
    // here.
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
    // The view object is the only field compared by value.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onDayClickListener == null) != (that.onDayClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, for example only a bound listener present gives 31 * super + 1 at
    // this step, matching the presence rule in equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null view object contributes 0.
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onDayClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed, followed by the superclass text.
    return "AvailabilityPeriodsWeekWidget_{" +
        "viewObject_AvailabilityPeriodsWeekVO=" + viewObject +
        "}" + super.toString();
  }
}
