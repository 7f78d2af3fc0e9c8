/*
 * Builds a NativeContentImageWidget in code and binds an image view object, a horizontal padding
 * and an image click callback onto it inside an Epoxy list. Callers set properties through chained
 * setters, each of which calls onMutation so Epoxy can detect changes made after the model was
 * added; addTo then rejects a model whose view object was never set. handlePreBind and
 * handlePostBind check that the model stayed unchanged across adding and binding. The diff-aware
 * bind re-applies only properties that differ from the previous model. equals and hashCode compare
 * the view object and padding by value but every listener only by whether it is present.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for {@link NativeContentImageWidget}.
 */
@SuppressWarnings({"Java8CollectionRemoveIf", "unchecked"})
public class NativeContentImageWidget_ extends EpoxyModel<NativeContentImageWidget> implements GeneratedModel<NativeContentImageWidget>, NativeContentImageWidgetBuilder {

  // Bit 0 records that viewObject(...) was called; addTo reads it to enforce that the view object
  // is required, and reset() clears it.
  private final BitSet assignedAttributes = new BitSet(3);

  private OnModelBoundListener<NativeContentImageWidget_, NativeContentImageWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NativeContentImageWidget_, NativeContentImageWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NativeContentImageWidget_, NativeContentImageWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NativeContentImageWidget_, NativeContentImageWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  // Required: viewObject(...) rejects null, so this is null only before it is first set or after
  // reset().
  private NativeContentImageVO viewObject;

  // Defaults to 0 and reset() restores 0; it is set through horizontalPadding(...) and is not
  // required.
  private int horizontalPadding = 0;

  // Optional and may be null; unbind always clears it on the view.
  private Function1<? super String, Unit> onImageClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-property check runs after the model is handed to the controller, so a missing
    // view object surfaces as an IllegalStateException during addTo.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeContentImageWidget buildView(ViewGroup parent) {
    NativeContentImageWidget view = new NativeContentImageWidget(parent.getContext());
    // The view fills its parent's width and sizes its height to its content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeContentImageWidget object,
      final int position) {
    // Fails if any setter ran after the model was added, because every setter calls onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentImageWidget object) {
    super.bind(object);
    // A full bind pushes all three properties unconditionally, including a null click listener.
    object.setViewObject(viewObject);
    object.setHorizontalPadding(horizontalPadding);
    object.setOnImageClickListener(onImageClickListener);
  }

  @Override
  public void bind(NativeContentImageWidget object, EpoxyModel previousModel) {
    // With no previous model of this type there is nothing to diff against, so every property is
    // applied.
    if (!(previousModel instanceof NativeContentImageWidget_)) {
      bind(object);
      return;
    }
    NativeContentImageWidget_ that = (NativeContentImageWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: two null view objects count as unchanged, and one null against a
    // non-null counts as changed.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if (horizontalPadding != that.horizontalPadding) {
      object.setHorizontalPadding(horizontalPadding);
    }
    // Only a change between null and non-null re-sets the listener; when both models hold a
    // listener, the view keeps the one it already has.
    if ((onImageClickListener == null) != (that.onImageClickListener == null)) {
      object.setOnImageClickListener(onImageClickListener);
    }
  }

  @Override
  public void handlePostBind(final NativeContentImageWidget object, int position) {
    // The bound listener runs after the properties are set but before afterPropsSet, on both the
    // full and the diff bind paths.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after the state check, so the view sees the final values of all properties
    // together.
    object.afterPropsSet();
  }

  @Override
  public NativeContentImageWidget_ onBind(
      OnModelBoundListener<NativeContentImageWidget_, NativeContentImageWidget> listener) {
    // onMutation runs before the assignment, so changing a listener after the model was added is
    // caught.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentImageWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the click callback so the unbound view no longer calls back into this model.
    object.setOnImageClickListener(null);
  }

  @Override
  public NativeContentImageWidget_ onUnbind(
      OnModelUnboundListener<NativeContentImageWidget_, NativeContentImageWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeContentImageWidget object) {
    // The model's listener is notified before the superclass handles the change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentImageWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentImageWidget_, NativeContentImageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeContentImageWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentImageWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentImageWidget_, NativeContentImageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NativeContentImageWidget_ viewObject(NativeContentImageVO viewObject) {
    // Null is refused here, which keeps the required-property bit set only for a real value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public NativeContentImageVO viewObject() {
    return viewObject;
  }

  @Override
  public NativeContentImageWidget_ horizontalPadding(int horizontalPadding) {
    onMutation();
    this.horizontalPadding = horizontalPadding;
    return this;
  }

  public int horizontalPadding() {
    return horizontalPadding;
  }

  @Override
  public NativeContentImageWidget_ onImageClickListener(
      Function1<? super String, Unit> onClickListener) {
    onMutation();
    this.onImageClickListener = onClickListener;
    return this;
  }

  public Function1<? super String, Unit> onImageClickListener() {
    return onImageClickListener;
  }

  @Override
  public NativeContentImageWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentImageWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeContentImageWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentImageWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentImageWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NativeContentImageWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  // Views are created in buildView, so any layout resource id is refused.
  @Override
  public NativeContentImageWidget_ layout(int arg) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeContentImageWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NativeContentImageWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentImageWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentImageWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the whole row; in a grid of 3 spans it takes all 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public NativeContentImageWidget_ reset() {
    // Clears every listener and property so the model can be reused, and clearing the bits makes
    // viewObject required again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    viewObject = null;
    horizontalPadding = 0;
    onImageClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NativeContentImageWidget_)) return false;
    if (!super.equals(o)) return false;
    NativeContentImageWidget_ that = (NativeContentImageWidget_) o;
    // Listeners are compared only by presence, so two models with different non-null listeners can
    // still be equal.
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
    // Same null-safe value comparison as in the diff-aware bind.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if (horizontalPadding != that.horizontalPadding) {
      return false;
    }
    if ((onImageClickListener == null) != (that.onImageClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching the presence-only comparison in equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // The padding value is added directly; for example, a padding of 16 adds 16 after the
    // multiplication by 31.
    result = 31 * result + horizontalPadding;
    result = 31 * result + (onImageClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out; only the view object, the padding and the superclass string appear.
    return "NativeContentImageWidget_{" +
        "viewObject_NativeContentImageVO=" + viewObject +
        ", horizontalPadding_Int=" + horizontalPadding +
        "}" + super.toString();
  }
}
