/*
 * Epoxy model that places a CustomProgressBarWidget in a list built by an EpoxyController. It has
 * one required attribute, a CustomProgressBarVO, and a BitSet bit records whether it was set so
 * that addTo can reject a model that never got one. The view is created in code at full width and
 * wrap-content height, and layout resources are refused. Binding pushes the view object into the
 * widget, but a diff bind skips that call when the previous model held an equal object. Setters
 * call onMutation so Epoxy can detect changes made after the model was added. equals and hashCode
 * use the view object and whether each listener is present, which drives Epoxy's diffing.
 */
package com.meldalor.appupdate.impl.ui.widget;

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

/**
 * Generated file. Do not modify! 
 */
public class CustomProgressBarWidget_ extends EpoxyModel<CustomProgressBarWidget> implements GeneratedModel<CustomProgressBarWidget>, CustomProgressBarWidgetBuilder {
  /**
   * The four listener fields are null until set, and only their presence takes part in equals and
   * hashCode. Replacing one non-null listener with another therefore does not make two models
   * unequal.
   */
  private OnModelBoundListener<CustomProgressBarWidget_, CustomProgressBarWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CustomProgressBarWidget_, CustomProgressBarWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set by viewObject(...) and cleared by reset(); it is the only record that the
   * required attribute was supplied.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Stays null until assigned; the setter rejects null, so a non-null value always means the
   * attribute was set.
   */
  private CustomProgressBarVO viewObject;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is first added and given Epoxy's debug validation, and only then checked for its
    // required attribute. A model without a view object therefore throws IllegalStateException
    // while the controller is building models.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public CustomProgressBarWidget buildView(ViewGroup parent) {
    // The widget takes the parent's Context. MarginLayoutParams with MATCH_PARENT width and
    // WRAP_CONTENT height makes each item span the list width and size itself vertically.
    CustomProgressBarWidget view_epoxyGeneratedModel = new CustomProgressBarWidget(parent.getContext());
    view_epoxyGeneratedModel.setLayoutParams(
        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view_epoxyGeneratedModel;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final CustomProgressBarWidget view_epoxyGeneratedModel, final int position) {
    // Throws if any setter ran between adding this model and binding it, with the position
    // included in the error.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CustomProgressBarWidget view_epoxyGeneratedModel) {
    super.bind(view_epoxyGeneratedModel);
    // A full bind always calls setViewObject, even when the widget already shows an equal object.
    view_epoxyGeneratedModel.setViewObject(viewObject);
  }

  @Override
  public void bind(final CustomProgressBarWidget view_epoxyGeneratedModel,
      EpoxyModel previousModel_epoxyGeneratedModel) {
    // When the previous model is a different model class, or null, no field-level comparison is
    // possible, so this falls back to a full bind.
    if (!(previousModel_epoxyGeneratedModel instanceof CustomProgressBarWidget_)) {
      bind(view_epoxyGeneratedModel);
      return;
    }
    CustomProgressBarWidget_ that = (CustomProgressBarWidget_) previousModel_epoxyGeneratedModel;
    super.bind(view_epoxyGeneratedModel);
    // setViewObject is called only when exactly one side is null, or when both are non-null and
    // not equal. For example, if the old and new models hold equal view objects, the call is
    // skipped and the widget keeps its current state.
    if ((viewObject == null) != (that.viewObject == null)
        || (viewObject != null && !viewObject.equals(that.viewObject))) {
      view_epoxyGeneratedModel.setViewObject(viewObject);
    }
  }

  @Override
  public void handlePostBind(final CustomProgressBarWidget view_epoxyGeneratedModel,
      final int position) {
    // The bound listener runs before the state check, so a listener that changes this model makes
    // the check throw "changed during the bind call".
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view_epoxyGeneratedModel, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CustomProgressBarWidget_ onBind(
      OnModelBoundListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener) {
    // onMutation runs before the field changes so Epoxy can flag a listener set on a model that
    // has already been added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CustomProgressBarWidget view_epoxyGeneratedModel) {
    // The superclass unbind runs first, then the optional listener is told the view is being
    // released.
    super.unbind(view_epoxyGeneratedModel);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view_epoxyGeneratedModel);
    }
  }

  @Override
  public CustomProgressBarWidget_ onUnbind(
      OnModelUnboundListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      CustomProgressBarWidget view_epoxyGeneratedModel) {
    // The listener is notified before the superclass handler sees the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view_epoxyGeneratedModel, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view_epoxyGeneratedModel);
  }

  @Override
  public CustomProgressBarWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CustomProgressBarWidget view_epoxyGeneratedModel) {
    // Forwards both the visible fractions and the pixel sizes to the listener, then lets the
    // superclass handle the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view_epoxyGeneratedModel, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view_epoxyGeneratedModel);
  }

  @Override
  public CustomProgressBarWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CustomProgressBarWidget_, CustomProgressBarWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CustomProgressBarWidget_ viewObject(CustomProgressBarVO viewObject) {
    // The null check comes before any state change, so a rejected call leaves both the bit and the
    // field as they were.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Marks the required attribute as supplied, which is what addTo checks later.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Plain getter with no side effects; it returns null before the setter runs or after reset.
   */
  public CustomProgressBarVO viewObject() {
    return viewObject;
  }

  @Override
  public CustomProgressBarWidget_ id(long id) {
    // Each id overload delegates to EpoxyModel and returns this, so calls can be chained. The id
    // is what Epoxy uses to match this model across rebuilds.
    super.id(id);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ layout(int layoutRes) {
    // The view is built in buildView rather than inflated, so asking for a layout resource always
    // throws UnsupportedOperationException.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CustomProgressBarWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public CustomProgressBarWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CustomProgressBarWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // For the same reason there is no default layout, and this getter always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row; in a three-column grid, for instance, this returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns zero instead of a layout-based view type, since this model has no layout resource.
    return 0;
  }

  @Override
  public CustomProgressBarWidget_ reset() {
    // Clears every listener, the assigned bit and the view object before the superclass reset. The
    // model then needs a new viewObject(...) call before addTo, or it throws.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity, class and superclass equality are checked first, so two models with different ids
    // or visibility are never equal here.
    if (o == this) {
      return true;
    }
    if (!(o instanceof CustomProgressBarWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CustomProgressBarWidget_ that = (CustomProgressBarWidget_) o;
    // Listeners are compared only by whether each is set, not by which object is set.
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
    // Null-safe comparison: two null view objects count as equal, and a null and a non-null one do
    // not.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Kept consistent with equals. Each listener adds 1 if present and 0 if not, and each step
    // multiplies the running result by 31. With only the bound listener set and a null view
    // object, the result is ((((h*31+1)*31+0)*31+0)*31+0)*31+0, where h is the superclass hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the view object, followed by the superclass description, which carries fields
    // such as the id.
    return "CustomProgressBarWidget_{"
        + "viewObject_CustomProgressBarVO=" + viewObject
        + "}"
        + super.toString();
  }
}
