/*
 * An Epoxy model that creates a NativeContentQuoteWidget in code and feeds it three properties: a
 * required viewObject, a horizontalPadding and an optional nativeContentBuilder. Each setter goes
 * through onMutation and returns this, so calls can be chained. When the model is added to a
 * controller, it checks that viewObject was set. On bind it copies the properties onto the view,
 * copying only the changed ones when the previous model is of the same type, and calls
 * afterPropsSet last. Optional listeners receive bind, unbind and visibility events, and equals
 * and hashCode compare listeners and the builder only by whether they are null.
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

public class NativeContentQuoteWidget_ extends EpoxyModel<NativeContentQuoteWidget> implements GeneratedModel<NativeContentQuoteWidget>, NativeContentQuoteWidgetBuilder {
  private OnModelBoundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> boundListener;
  private OnModelUnboundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> unboundListener;
  private OnModelVisibilityStateChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> visibilityChangedListener;

  /**
   * Only bit 0 is used; it records that viewObject(...) was called. The setter sets it, reset
   * clears it and addTo checks it.
   */
  private final BitSet assignedAttributes = new BitSet(3);

  private NativeContentQuoteVO viewObject;

  /**
   * Stays 0 if never set, and bind still passes 0 to the view.
   */
  private int horizontalPadding = 0;

  /**
   * May stay null, and unbind always clears the view's copy.
   */
  private INativeContentBuilder nativeContentBuilder = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // Runs after the base registration, so a model added without a viewObject fails with
    // IllegalStateException, including one added again after reset.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeContentQuoteWidget buildView(ViewGroup parent) {
    // The view is built directly with full width and content height, which is why layout(int) and
    // getDefaultLayout() throw.
    NativeContentQuoteWidget v = new NativeContentQuoteWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeContentQuoteWidget object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentQuoteWidget object) {
    super.bind(object);
    // Setters run in the order viewObject, builder, padding, and afterPropsSet runs only later in
    // handlePostBind, once all three are set.
    object.setViewObject(viewObject);
    object.setNativeContentBuilder(nativeContentBuilder);
    object.setHorizontalPadding(horizontalPadding);
  }

  @Override
  public void bind(NativeContentQuoteWidget object, EpoxyModel previousModel) {
    // A model of another class gives no fields to compare, so every property is pushed.
    if (!(previousModel instanceof NativeContentQuoteWidget_)) {
      bind(object);
      return;
    }
    NativeContentQuoteWidget_ that = (NativeContentQuoteWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: when both are null nothing is set, and when only one is null the new
    // value is pushed.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Like equals and hashCode, only null-ness is compared, so changing one non-null builder for
    // another does not reach the view here.
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      object.setNativeContentBuilder(nativeContentBuilder);
    }
    if (horizontalPadding != that.horizontalPadding) {
      object.setHorizontalPadding(horizontalPadding);
    }
  }

  @Override
  public void handlePostBind(final NativeContentQuoteWidget object, int position) {
    if (boundListener != null) {
      // The bound listener sees the view before the state check and before afterPropsSet runs.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public NativeContentQuoteWidget_ onBind(
      OnModelBoundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener) {
    // onMutation lets the Epoxy base class reject changes to a model already added to a
    // controller, so it runs before the field is written.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentQuoteWidget object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
    // The builder reference is dropped so a recycled view does not hold it; viewObject and padding
    // are left in place until the next bind.
    object.setNativeContentBuilder(null);
  }

  @Override
  public NativeContentQuoteWidget_ onUnbind(
      OnModelUnboundListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeContentQuoteWidget object) {
    if (visibilityStateChangedListener != null) {
      // The listener is told before the base class handles the new state.
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentQuoteWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeContentQuoteWidget object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentQuoteWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentQuoteWidget_, NativeContentQuoteWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ viewObject(NativeContentQuoteVO viewObject) {
    // viewObject is the only required property, so null is rejected before bit 0 is set, and a
    // failed call leaves the model unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public NativeContentQuoteVO viewObject() {
    return viewObject;
  }

  @Override
  public NativeContentQuoteWidget_ horizontalPadding(int horizontalPadding) {
    onMutation();
    // Any int is stored unchecked, negative values included.
    this.horizontalPadding = horizontalPadding;
    return this;
  }

  public int horizontalPadding() {
    return horizontalPadding;
  }

  @Override
  public NativeContentQuoteWidget_ nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder) {
    onMutation();
    this.nativeContentBuilder = nativeContentBuilder;
    return this;
  }

  public INativeContentBuilder nativeContentBuilder() {
    return nativeContentBuilder;
  }

  @Override
  public NativeContentQuoteWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ layout(int layoutRes) {
    // Only the view created in buildView is supported, so any layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeContentQuoteWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always asks for the whole row: in a 3-column grid this returns 3.
    return totalSpanCount;
  }

  @Override
  public NativeContentQuoteWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentQuoteWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    // Every instance reports view type 0.
    return 0;
  }

  @Override
  public NativeContentQuoteWidget_ reset() {
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    // Clearing the bits puts the model back to requiring viewObject before it can be added again.
    assignedAttributes.clear();
    viewObject = null;
    horizontalPadding = 0;
    nativeContentBuilder = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NativeContentQuoteWidget_)) return false;
    if (!super.equals(o)) return false;

    NativeContentQuoteWidget_ that = (NativeContentQuoteWidget_) o;

    // Listeners count as equal when both are set or both are null, whatever instance they are.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if (horizontalPadding != that.horizontalPadding) return false;
    if ((nativeContentBuilder == null) != (that.nativeContentBuilder == null)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: listeners and the builder add 1 or 0, and padding adds its raw value; for
    // example padding 8 with all else null or 0 contributes 8 in the final step before the builder
    // term.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + horizontalPadding;
    result = 31 * result + (nativeContentBuilder != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out, and the base class's text is appended after the closing brace.
    return "NativeContentQuoteWidget_{"
        + "viewObject_NativeContentQuoteVO=" + viewObject
        + ", horizontalPadding_Int=" + horizontalPadding
        + ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder
        + "}"
        + super.toString();
  }
}
