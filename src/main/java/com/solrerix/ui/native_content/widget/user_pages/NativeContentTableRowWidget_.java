/*
 * Describes one full-width table row for an Epoxy list. It holds the row's view object and an
 * optional content builder, creates a NativeContentTableRowWidget in code, and pushes both values
 * onto that view when bound. Setters call onMutation and return this so calls can chain, and addTo
 * requires that viewObject was set, as tracked by bit 0 of assignedAttributes. Binding runs
 * handlePreBind, bind and then handlePostBind, which fires the bound listener and calls
 * afterPropsSet; unbind clears the builder from the view. equals and hashCode compare the view
 * object by value, but the listeners and the builder only by whether they are null.
 */
package com.solrerix.ui.native_content.widget.user_pages;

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

public class NativeContentTableRowWidget_ extends EpoxyModel<NativeContentTableRowWidget>
    implements GeneratedModel<NativeContentTableRowWidget>, NativeContentTableRowWidgetBuilder {
  private OnModelBoundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> onModelBoundListener;
  private OnModelUnboundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that viewObject was assigned; reset clears it, and addTo checks it.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private NativeContentTableRowVO viewObject;

  /**
   * Optional: null is accepted here and is also what unbind pushes to the view.
   */
  private INativeContentBuilder nativeContentBuilder = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The model registers with the controller before the required-value check, so a model built
    // with only id(...) throws IllegalStateException here.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeContentTableRowWidget buildView(ViewGroup parent) {
    // The view is created in code and sized MATCH_PARENT both ways, with no layout resource, which
    // is why layout() and getDefaultLayout() throw.
    NativeContentTableRowWidget v = new NativeContentTableRowWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, NativeContentTableRowWidget object, int position) {
    // Fails if the model was changed after addTo, such as a setter called on a model already
    // handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentTableRowWidget object) {
    // Full bind pushes both values every time, including a null builder.
    super.bind(object);
    object.setViewObject(viewObject);
    object.setNativeContentBuilder(nativeContentBuilder);
  }

  @Override
  public void bind(NativeContentTableRowWidget object, EpoxyModel previousModel) {
    // If the previous model for this view was another model type, there is nothing to diff
    // against, so this falls back to a full bind.
    if (!(previousModel instanceof NativeContentTableRowWidget_)) {
      bind(object);
      return;
    }
    NativeContentTableRowWidget_ that = (NativeContentTableRowWidget_) previousModel;
    super.bind(object);
    // Null-safe equals check: null against null skips the call, and null against a set value
    // pushes it.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // The builder is compared only by nullness, matching equals, so going from one non-null
    // builder to a different non-null builder does not call the setter.
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      object.setNativeContentBuilder(nativeContentBuilder);
    }
  }

  @Override
  public void handlePostBind(NativeContentTableRowWidget object, int position) {
    // The listener runs before the second mutation check, so a listener that changes this model
    // causes that check to fail; afterPropsSet runs last, once every property is on the view.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public NativeContentTableRowWidget_ onBind(
      OnModelBoundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener) {
    // onMutation guards against changing a model after it was added; equals counts only whether a
    // listener is set, not which one.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentTableRowWidget object) {
    super.unbind(object);
    // The unbound listener still sees the view holding its builder; only the builder is then
    // cleared, and the view object stays on the view.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setNativeContentBuilder(null);
  }

  @Override
  public NativeContentTableRowWidget_ onUnbind(
      OnModelUnboundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeContentTableRowWidget object) {
    // The model's own listener runs before the base class handling.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentTableRowWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeContentTableRowWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentTableRowWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ viewObject(NativeContentTableRowVO viewObject) {
    // Null is rejected before the bit is set, so a failed call leaves the model unassigned and
    // addTo will still throw.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public NativeContentTableRowVO viewObject() {
    return viewObject;
  }

  @Override
  public NativeContentTableRowWidget_ nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder) {
    // Unlike viewObject, this setter accepts null and sets no attribute bit, so the builder is
    // never required.
    onMutation();
    this.nativeContentBuilder = nativeContentBuilder;
    return this;
  }

  public INativeContentBuilder nativeContentBuilder() {
    return nativeContentBuilder;
  }

  @Override
  public NativeContentTableRowWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ layout(int layoutRes) {
    // Always throws because the view comes from buildView rather than from an inflated layout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeContentTableRowWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentTableRowWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returns the whole span count, so in a grid the row fills the width: with 3 spans it takes
    // all 3.
    return spanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public NativeContentTableRowWidget_ reset() {
    // Returns the model to its unset state; clearing the bits means addTo fails again until
    // viewObject is set.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    nativeContentBuilder = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NativeContentTableRowWidget_)) return false;
    if (!super.equals(o)) return false;
    NativeContentTableRowWidget_ that = (NativeContentTableRowWidget_) o;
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
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each nullable reference adds 1 or 0. For example, with only the bound listener set, the four
    // listener steps add 1, 0, 0, 0, then viewObject's hash follows, then the builder's 0 or 1,
    // each step after multiplying by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (nativeContentBuilder != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out, and super.toString() is appended after the closing brace.
    return "NativeContentTableRowWidget_{"
        + "viewObject_NativeContentTableRowVO=" + viewObject
        + ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder
        + "}"
        + super.toString();
  }
}
