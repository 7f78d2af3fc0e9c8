/*
 * An Epoxy model for one news-item row in a RecyclerView list. Callers set a required view object
 * and an optional click callback through chained setters. A controller then adds the model, and
 * Epoxy builds a WorldCupNewsItemWidget in code, copies the stored values onto it, and clears the
 * click callback on unbind. Each setter calls onMutation, and the pre-bind and post-bind checks
 * catch a model that changed after it was added. Equality and hashing compare the view object by
 * value but the listeners only by presence, and Epoxy's diffing uses this to decide whether a row
 * needs rebinding.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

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

@SuppressWarnings("unchecked")
public class WorldCupNewsItemWidget_ extends EpoxyModel<WorldCupNewsItemWidget>
    implements GeneratedModel<WorldCupNewsItemWidget>, WorldCupNewsItemWidgetBuilder {
  private OnModelBoundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelBoundListener;
  private OnModelUnboundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelVisibilityChangedListener;

  /**
   * Records which attributes were set explicitly. Only bit 0, for viewObject, is ever set or read:
   * viewObject sets it, addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(2);
  private WorldCupNewsItemVO viewObject;
  /**
   * Optional; while null the widget receives a null click handler.
   */
  private Function1<? super WorldCupNewsItemVO, Unit> onItemClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-value check runs after the model has been handed to the controller. For
    // example, a model given only an id and a click listener throws here.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupNewsItemWidget buildView(ViewGroup parent) {
    WorldCupNewsItemWidget v = new WorldCupNewsItemWidget(parent.getContext());
    // Wrap-content margin params let the widget size to its content while still allowing the
    // parent to apply margins.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final WorldCupNewsItemWidget object,
      final int position) {
    // Compares the model's current state with the state recorded when it was added, so any setter
    // call between adding and binding makes this throw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupNewsItemWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  public void bind(WorldCupNewsItemWidget object, EpoxyModel previousModel) {
    // A missing or different previous model gives no values to compare against, so every value is
    // pushed through a full bind.
    if (!(previousModel instanceof WorldCupNewsItemWidget_)) {
      bind(object);
      return;
    }
    WorldCupNewsItemWidget_ that = (WorldCupNewsItemWidget_) previousModel;
    super.bind(object);
    // The view object is pushed again only when it differs by equals, with nulls handled. If both
    // are null, or both hold equal objects, the call is skipped.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Only a change between null and non-null reaches the widget here. A different non-null
    // callback leaves the one already set on the view.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(final WorldCupNewsItemWidget object, int position) {
    // The bound listener runs before the second state check, so a listener that changes the model
    // causes that check to throw.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupNewsItemWidget_ onBind(
      OnModelBoundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelBoundListener) {
    // onMutation comes before the assignment so that changing a model already added to a
    // controller is detected.
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(WorldCupNewsItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clears the click callback on the view, so the recycled view does not call this model's
    // callback after it shows another item.
    object.setOnItemClickListener(null);
  }

  @Override
  public WorldCupNewsItemWidget_ onUnbind(
      OnModelUnboundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final WorldCupNewsItemWidget object) {
    // The registered listener sees the new state before the superclass handles it.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupNewsItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, final WorldCupNewsItemWidget object) {
    // Forwards the visible fractions and visible edge offsets unchanged to the listener, then to
    // the superclass.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  @Override
  public WorldCupNewsItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ viewObject(WorldCupNewsItemVO viewObject) {
    // A null is rejected before bit 0 is set, so the required flag records only a real value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public WorldCupNewsItemVO viewObject() {
    return viewObject;
  }

  @Override
  public WorldCupNewsItemWidget_ onItemClickListener(
      Function1<? super WorldCupNewsItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super WorldCupNewsItemVO, Unit> onItemClickListener(
      ) {
    return onItemClickListener;
  }

  /**
   * These id overloads delegate to the superclass and return this subclass type, so the calls can
   * be chained with the other setters.
   */
  @Override
  public WorldCupNewsItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @SuppressWarnings({"MixedMutableAndImmutable"})
  @Override
  public WorldCupNewsItemWidget_ layout(int layoutRes) {
    // The view is always built in code by buildView, so layout resource ids are refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupNewsItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full span count, so in a grid the item fills a whole row. For example,
    // with totalSpanCount 3 it takes all 3 spans.
    return totalSpanCount;
  }

  @Override
  public WorldCupNewsItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupNewsItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Matches the layout setter: this model has no layout resource to inflate.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public WorldCupNewsItemWidget_ reset() {
    // Clears every listener, the value and the required flag, so viewObject must be set again
    // before the next addTo.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WorldCupNewsItemWidget_)) return false;
    if (!super.equals(o)) return false;
    WorldCupNewsItemWidget_ that = (WorldCupNewsItemWidget_) o;
    // Listeners count only by presence: two models that each hold some bound listener are equal
    // here even if the listeners differ.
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
    // Only the view object is compared by value, using its own equals.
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
    int result = super.hashCode();
    // Each listener adds only 1 or 0, matching equals. Two models whose listeners differ but are
    // both non-null therefore hash the same.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the view object, followed by the superclass's own description.
    return "WorldCupNewsItemWidget_{"
        + "viewObject_WorldCupNewsItemVO=" + viewObject
        + "}"
        + super.toString();
  }
}
