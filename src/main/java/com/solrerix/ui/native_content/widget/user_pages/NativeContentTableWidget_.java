/*
 * An Epoxy model for one table item in a list driven by an EpoxyController. It holds a required
 * NativeContentTableVO, a horizontal padding and an optional INativeContentBuilder, and copies
 * them onto a NativeContentTableWidget that it creates in code. Every setter calls onMutation, so
 * Epoxy can detect changes made after addTo or during binding. The expected order is to set
 * viewObject, then call addTo, then bind, then handlePostBind, and finally unbind. equals and
 * hashCode feed Epoxy's diffing, and the two-argument bind uses the previous model to push only
 * the values that differ.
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

public class NativeContentTableWidget_ extends EpoxyModel<NativeContentTableWidget> implements GeneratedModel<NativeContentTableWidget>, NativeContentTableWidgetBuilder {
  private OnModelBoundListener<NativeContentTableWidget_, NativeContentTableWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NativeContentTableWidget_, NativeContentTableWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NativeContentTableWidget_, NativeContentTableWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NativeContentTableWidget_, NativeContentTableWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Records which attributes have been assigned. Only bit 0 is used: viewObject(...) sets it,
   * addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  private NativeContentTableVO viewObject;

  private int horizontalPadding;

  private INativeContentBuilder nativeContentBuilder;

  /**
   * The defaults are padding 0 and no builder. viewObject stays null until it is set, and addTo
   * rejects the model in that case.
   */
  public NativeContentTableWidget_() {
    super();
    this.horizontalPadding = 0;
    this.nativeContentBuilder = (INativeContentBuilder)null;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after super.addTo, so the model is already registered with the controller when the
    // missing-viewObject check throws.
    addWithDebugValidation(controller);

    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeContentTableWidget buildView(ViewGroup parent) {
    NativeContentTableWidget v = new NativeContentTableWidget(parent.getContext());
    // The view fills the parent's width and wraps its content height. Because the view is built
    // here, layout() and getDefaultLayout() both throw.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeContentTableWidget object,
      final int position) {
    // Fails if the model's state changed after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentTableWidget object) {
    // A full bind pushes all three values, with viewObject first and padding last.
    super.bind(object);
    object.setViewObject(viewObject);
    object.setNativeContentBuilder(nativeContentBuilder);
    object.setHorizontalPadding(horizontalPadding);
  }

  @Override
  public void bind(NativeContentTableWidget object, EpoxyModel previousModel) {
    // If the previous model is null or of another type, nothing can be compared, so every value is
    // pushed.
    if (!(previousModel instanceof NativeContentTableWidget_)) {
      bind(object);
      return;
    }
    NativeContentTableWidget_ that = (NativeContentTableWidget_) previousModel;
    super.bind(object);
    // This is a null-safe inequality: both null means no call, and only one null means the new
    // value is pushed.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // The builder is compared only by whether it is null. Swapping one non-null builder for
    // another non-null builder does not reach the view on this path.
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      object.setNativeContentBuilder(nativeContentBuilder);
    }
    if (horizontalPadding != that.horizontalPadding) {
      object.setHorizontalPadding(horizontalPadding);
    }
  }

  @Override
  public void handlePostBind(final NativeContentTableWidget object, final int position) {
    // The bound listener runs before the validation, so a listener that changes this model causes
    // the validation to throw. afterPropsSet comes last, after every setter has run.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public NativeContentTableWidget_ onBind(
      OnModelBoundListener<NativeContentTableWidget_, NativeContentTableWidget> listener) {
    // onMutation is called before the listener is stored, so setting it after the model is added
    // fails the change check.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentTableWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // The builder is cleared on the view only after the unbound listener has run, so the listener
    // still sees the view with its builder set.
    object.setNativeContentBuilder((INativeContentBuilder)null);
  }

  @Override
  public NativeContentTableWidget_ onUnbind(
      OnModelUnboundListener<NativeContentTableWidget_, NativeContentTableWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeContentTableWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is notified before the base class handles the state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentTableWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentTableWidget_, NativeContentTableWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeContentTableWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener receives the visible fractions and pixel sizes before the base class handling
      // runs.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentTableWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentTableWidget_, NativeContentTableWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public NativeContentTableVO viewObject() {
    return viewObject;
  }

  @Override
  public NativeContentTableWidget_ viewObject(NativeContentTableVO viewObject) {
    // A null value throws before bit 0 is set, so a failed call leaves the model still failing
    // addTo.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Marks the required attribute as assigned, which satisfies the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(0);
    this.onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public int horizontalPadding() {
    return horizontalPadding;
  }

  @Override
  public NativeContentTableWidget_ horizontalPadding(int horizontalPadding) {
    this.onMutation();
    this.horizontalPadding = horizontalPadding;
    return this;
  }

  public INativeContentBuilder nativeContentBuilder() {
    return nativeContentBuilder;
  }

  @Override
  public NativeContentTableWidget_ nativeContentBuilder(INativeContentBuilder nativeContentBuilder) {
    this.onMutation();
    this.nativeContentBuilder = nativeContentBuilder;
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NativeContentTableWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeContentTableWidget_ layout(int layoutRes) {
    // Layout resources cannot be set because buildView creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeContentTableWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NativeContentTableWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentTableWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentTableWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NativeContentTableWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the bits means addTo throws again until viewObject is set anew.
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    horizontalPadding = 0;
    nativeContentBuilder = (INativeContentBuilder)null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NativeContentTableWidget_)) return false;
    // The base class comparison runs first. After that, listeners are compared only by presence
    // and viewObject by equals.
    if (!super.equals(o)) return false;
    NativeContentTableWidget_ that = (NativeContentTableWidget_) o;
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
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if (horizontalPadding != that.horizontalPadding) {
      return false;
    }
    // Like the bind path, the builder counts only by whether it is null.
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash folds each field with a factor of 31, matching equals. Listeners and the builder
    // contribute 1 if present and 0 if absent, so changing one of them does not change the hash.
    // For example, with only the bound listener set, that step yields 31*base+1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // The padding is added as its raw value, so padding 8 versus 0 changes that step's result by
    // 8.
    result = 31 * result + horizontalPadding;
    result = 31 * result + (nativeContentBuilder == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    return "NativeContentTableWidget_{" +
        "viewObject_NativeContentTableVO=" + viewObject +
        ", horizontalPadding_Int=" + horizontalPadding +
        ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    // The item always spans the full row, so in a grid with spanCount 3 it takes all 3 spans.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance reports view type 0.
    return 0;
  }
}
