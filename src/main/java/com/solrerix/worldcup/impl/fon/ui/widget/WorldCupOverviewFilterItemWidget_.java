/*
 * An Epoxy model that creates a WorldCupOverviewFilterItemWidget in code, with no layout resource,
 * and pushes a required view object and an optional click callback onto that widget when bound.
 * Every setter calls onMutation before storing its value, and addTo rejects a model whose
 * viewObject was never set. Binding against a previous model of the same class re-applies only the
 * properties that differ, and unbind clears the click callback from the view. equals and hashCode
 * compare the view object by value but compare listeners and the click callback only by whether
 * they are null, and Epoxy's diffing depends on this.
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

public class WorldCupOverviewFilterItemWidget_ extends EpoxyModel<WorldCupOverviewFilterItemWidget> implements GeneratedModel<WorldCupOverviewFilterItemWidget>, WorldCupOverviewFilterItemWidgetBuilder {
  private OnModelBoundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that viewObject was assigned, and addTo checks it; no other bit is set or read
   * in this class.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private WorldCupOverviewFilterItemVO viewObject;

  /**
   * Optional, and null means no click handler; only its null-ness counts in equals, hashCode and
   * partial binding, so replacing one non-null callback with another is not seen as a change.
   */
  private Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-attribute check runs after the model is added, so a model without viewObject
    // throws IllegalStateException from this call.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupOverviewFilterItemWidget buildView(ViewGroup parent) {
    WorldCupOverviewFilterItemWidget view = new WorldCupOverviewFilterItemWidget(parent.getContext());
    // Width and height both wrap content; MarginLayoutParams is used so margins can be set on the
    // view later.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder eph, WorldCupOverviewFilterItemWidget view, int position) {
    // With debug validation enabled in addTo, this throws if any setter changed the model after it
    // was added and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  @SuppressWarnings("MissingSuperCall")
  public void bind(WorldCupOverviewFilterItemWidget object) {
    super.bind(object);
    // A full bind sets both properties unconditionally, including a null callback.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  @SuppressWarnings("MissingSuperCall")
  public void bind(WorldCupOverviewFilterItemWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives no values to compare, so this falls back to the full
    // bind.
    if (!(previousModel instanceof WorldCupOverviewFilterItemWidget_)) {
      bind(object);
      return;
    }
    WorldCupOverviewFilterItemWidget_ that = (WorldCupOverviewFilterItemWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: if both view objects are equal, or both are null, setViewObject is
    // skipped.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // The callback is re-set only when exactly one side is null; if both are non-null, the view
    // keeps the callback from the earlier bind.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(WorldCupOverviewFilterItemWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check below, so a listener that calls a setter on this
      // model fails the "changed during the bind call" validation.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ onBind(
      OnModelBoundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener) {
    // onMutation must come before the assignment so Epoxy can reject changes to a model already
    // added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings("MissingSuperCall")
  public void unbind(WorldCupOverviewFilterItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback stops a recycled widget from invoking this model's handler after it is
    // rebound to a different item.
    object.setOnItemClickListener((Function1<WorldCupOverviewFilterItemVO, Unit>) null);
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ onUnbind(
      OnModelUnboundListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupOverviewFilterItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener is notified before the base-class handling runs.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupOverviewFilterItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewFilterItemWidget_, WorldCupOverviewFilterItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ viewObject(WorldCupOverviewFilterItemVO viewObject) {
    // A null argument throws before the bit is set, so a rejected call leaves the model unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Setting bit 0 is what lets addTo accept the model.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public WorldCupOverviewFilterItemVO viewObject() {
    return viewObject;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ onItemClickListener(
      Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(CharSequence key1,
      CharSequence... other) {
    super.id(key1, other);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ layout(int layoutRes) {
    // The view always comes from buildView, so any layout resource is refused here.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ spanSizeOverride(SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public WorldCupOverviewFilterItemWidget_ reset() {
    // Everything is cleared, including the assigned bit, so after reset viewObject must be set
    // again before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WorldCupOverviewFilterItemWidget_)) return false;
    // Base-class state is compared first; the checks below compare only this class's fields.
    if (!super.equals(o)) return false;
    WorldCupOverviewFilterItemWidget_ that = (WorldCupOverviewFilterItemWidget_) o;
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
    // Only viewObject is compared by value; each listener is compared just by whether it is null.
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
    // Each listener adds only 0 or 1, matching equals; for example, two models differing only in
    // which non-null bound listener they hold get the same hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // viewObject uses its own hashCode, consistent with the equals check on it, and a null
    // viewObject adds 0.
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed here; the base class's description is appended after the closing
    // brace.
    return "WorldCupOverviewFilterItemWidget_{" +
        "viewObject_WorldCupOverviewFilterItemVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always fills the whole row: with a grid of 3 spans, it gets 3 and sits alone on its
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed view type keeps Epoxy from deriving it from the layout, whose lookup would reach
    // getDefaultLayout and throw.
    return 0;
  }
}
