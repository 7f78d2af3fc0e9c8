/*
 * Epoxy model that creates a SuperexpressCarouselItemTextWidget in code, sets its required view
 * object and optional item-click callback on bind, and passes bind, unbind and visibility events
 * to optional listeners. Each setter calls onMutation before storing its value and returns this so
 * calls can be chained. addTo refuses a model whose viewObject was never set. The bind that
 * receives a previous model pushes only properties that differ. equals and hashCode use
 * viewObject's value but only whether each listener or callback is present.
 */
package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SuperexpressCarouselItemTextWidget_ extends EpoxyModel<SuperexpressCarouselItemTextWidget> implements GeneratedModel<SuperexpressCarouselItemTextWidget>, SuperexpressCarouselItemTextWidgetBuilder {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Debug validation runs before the required-attribute check. A model given only an id and a
    // click callback fails here because bit 0 was never set.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  private OnModelBoundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> onModelBoundListener;

  private OnModelUnboundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> onModelUnboundListener;

  private OnModelVisibilityChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> onModelVisibilityChangedListener;

  private OnModelVisibilityStateChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> onModelVisibilityStateChangedListener;

  private SuperexpressCarouselItemTextVO viewObject;

  // Tracks which required attributes have been set; bit 0 is viewObject.
  private final BitSet assignedAttributes = new BitSet(2);

  /**
   * Optional: addTo does not check it, so a null callback is bound as-is.
   */
  private Function1<? super SuperexpressCarouselItemPayload.AutoSelect, Unit> onItemClickListener = null;

  @Override
  public SuperexpressCarouselItemTextWidget buildView(ViewGroup parent) {
    SuperexpressCarouselItemTextWidget v = new SuperexpressCarouselItemTextWidget(parent.getContext());
    // Width follows the item's own content and height fills the parent, so carousel items line up
    // at the row's height.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SuperexpressCarouselItemTextWidget object, final int position) {
    // Compares the model against the state recorded when it was added, so a setter called after
    // adding is reported before any view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SuperexpressCarouselItemTextWidget object) {
    super.bind(object);
    // A full bind always pushes both properties, even when one is null.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  public void bind(SuperexpressCarouselItemTextWidget object, EpoxyModel previousModel) {
    // If the previous model is missing or of another model type, nothing can be compared, so every
    // property is bound.
    if (!(previousModel instanceof SuperexpressCarouselItemTextWidget_)) {
      bind(object);
      return;
    }
    SuperexpressCarouselItemTextWidget_ that = (SuperexpressCarouselItemTextWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: when the old and new view objects are equal, setViewObject is skipped
    // and the widget keeps what it already shows.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Only presence is compared, so replacing one non-null callback with another leaves the widget
    // holding the earlier one.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(SuperexpressCarouselItemTextWidget object, int position) {
    // The user listener runs first, validation checks it changed nothing, and afterPropsSet comes
    // last so the widget sees every property already set.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ onBind(
      OnModelBoundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(SuperexpressCarouselItemTextWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clearing the callback on unbind stops a recycled widget from calling back into the model it
    // used to show.
    object.setOnItemClickListener(null);
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ onUnbind(
      OnModelUnboundListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SuperexpressCarouselItemTextWidget object) {
    // The user listener is notified before the base class handles the same visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    // The base class is called after the listener, matching the order in onVisibilityChanged
    // below.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      SuperexpressCarouselItemTextWidget object) {
    if (onModelVisibilityChangedListener != null) {
      // Percentages and pixel sizes are passed to the listener unchanged, then to the base class.
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SuperexpressCarouselItemTextWidget_, SuperexpressCarouselItemTextWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ viewObject(SuperexpressCarouselItemTextVO viewObject) {
    // Null is rejected before the bit is set, so a failed call leaves the attribute unset and
    // addTo will still throw.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation runs before the field changes, so a change made after the model was added is
    // detected before any state is overwritten.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public SuperexpressCarouselItemTextVO viewObject() {
    return viewObject;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ onItemClickListener(
      Function1<? super SuperexpressCarouselItemPayload.AutoSelect, Unit> onItemClickListener) {
    // No null check here: null is an accepted value and is passed straight to the widget on bind.
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super SuperexpressCarouselItemPayload.AutoSelect, Unit> onItemClickListener(
      ) {
    return onItemClickListener;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(CharSequence key1,
      CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ layout(
      int layoutRes) {
    // The widget comes from buildView, so a layout resource has no meaning for this model.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SuperexpressCarouselItemTextWidget_ reset() {
    // Everything is cleared, including the assigned bit, so a reset model fails addTo until
    // viewObject is set again.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onItemClickListener = null;
    // Base state is reset last, after every field of this model is cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SuperexpressCarouselItemTextWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SuperexpressCarouselItemTextWidget_ that = (SuperexpressCarouselItemTextWidget_) o;
    // Listeners count only by presence, so two models holding different non-null listeners of the
    // same kinds compare equal and do not force a rebind.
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
    // Null-safe value comparison; two null view objects count as equal.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds each field in with multiplier 31. With hash s from the base, all listeners null and a
    // view object hashing to h, the steps give s*31^6 + h*31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // Presence only, matching equals so that equal models always share a hash.
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only viewObject and then appends the base class text; listeners and callbacks are left
    // out.
    return "SuperexpressCarouselItemTextWidget_{" +
        "viewObject_SuperexpressCarouselItemTextVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes every span at any position, so with a total of 4 the item uses all 4 and fills its
    // whole row in a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
