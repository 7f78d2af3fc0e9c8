/*
 * Describes one full-width header row for an Epoxy list: it creates the header view in code, holds
 * one required view object plus three optional callbacks and four optional lifecycle listeners,
 * and copies these values into the view when it is bound. Every setter calls onMutation before it
 * stores a value and returns this, so calls can be chained and a change made after the model has
 * been added to a controller can be caught. addTo then rejects a model whose view object was never
 * set. equals and hashCode compare the view object by value but callbacks only by whether they are
 * present, and the diffing bind uses the same split to decide which view setters to call again.
 * reset clears every field so the instance can be filled anew.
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
import com.solrerix.worldcup.impl.fon.ui.data.TableType;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupOutcomesAndEventsHeaderWidget_ extends EpoxyModel<WorldCupOutcomesAndEventsHeaderWidget> implements GeneratedModel<WorldCupOutcomesAndEventsHeaderWidget>, WorldCupOutcomesAndEventsHeaderWidgetBuilder {
  private OnModelBoundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> onModelBoundListener;

  private OnModelUnboundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> onModelVisibilityChangedListener;

  /**
   * Only bit 0 is used here, and it records that the viewObject setter has succeeded; reset clears
   * it.
   */
  private final BitSet assignedAttributes = new BitSet(4);

  private WorldCupOutcomesAndEventsHeaderVO viewObject;

  /**
   * The three callbacks default to null, and bind passes null through to the view unchanged.
   */
  private Function1<? super TableType, Unit> onTableTypeChangedListener = null;

  private Function1<? super CompositeMarketID, Unit> onMarketClickListener = null;

  private Function1<Object, Unit> onFilterClickListener = null;

  public WorldCupOutcomesAndEventsHeaderWidget_() {
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
    // The required-attribute check runs after the base addTo and the debug validation, so a model
    // with no view object throws here when it is added.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget buildView(ViewGroup parent) {
    // The view is built from the parent's context with full parent width and a height that wraps
    // its content.
    WorldCupOutcomesAndEventsHeaderWidget v = new WorldCupOutcomesAndEventsHeaderWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WorldCupOutcomesAndEventsHeaderWidget object, final int position) {
    // Fails if the model's state differs from what it was when it was added to the controller,
    // before any value reaches the view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupOutcomesAndEventsHeaderWidget object) {
    super.bind(object);
    // A full bind always pushes all four values, whatever the view held before.
    object.setOnFilterClickListener(onFilterClickListener);
    object.setViewObject(viewObject);
    object.setOnTableTypeChangedListener(onTableTypeChangedListener);
    object.setOnMarketClickListener(onMarketClickListener);
  }

  @Override
  public void bind(WorldCupOutcomesAndEventsHeaderWidget object, EpoxyModel previousModel) {
    // A previous model of any other type gives no usable state to compare against, so it falls
    // back to the full bind.
    if (!(previousModel instanceof WorldCupOutcomesAndEventsHeaderWidget_)) {
      bind(object);
      return;
    }
    WorldCupOutcomesAndEventsHeaderWidget_ that = (WorldCupOutcomesAndEventsHeaderWidget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by null-ness here, as in equals. A new non-null callback that
    // replaces another non-null one is therefore not set again on this path.
    if ((onFilterClickListener == null) != (that.onFilterClickListener == null)) {
      object.setOnFilterClickListener(onFilterClickListener);
    }
    // The view object is compared with equals. If both are null, or both are equal, setViewObject
    // is skipped; any other pair resets it.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((onTableTypeChangedListener == null) != (that.onTableTypeChangedListener == null)) {
      object.setOnTableTypeChangedListener(onTableTypeChangedListener);
    }
    if ((onMarketClickListener == null) != (that.onMarketClickListener == null)) {
      object.setOnMarketClickListener(onMarketClickListener);
    }
  }

  @Override
  public void handlePostBind(final WorldCupOutcomesAndEventsHeaderWidget object, final int position) {
    // The bound listener runs before the post-bind check, so a listener that changes this model
    // makes that check fail.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onBind(
      OnModelBoundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener) {
    // onMutation runs before the field changes, so a model already added is flagged at the moment
    // it is altered.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupOutcomesAndEventsHeaderWidget object) {
    // The base unbind and the unbound listener run first, while the view still holds its
    // callbacks.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Only the three callbacks are cleared on the view; its view object stays as it was last
    // bound.
    object.setOnTableTypeChangedListener(null);
    object.setOnMarketClickListener(null);
    object.setOnFilterClickListener(null);
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onUnbind(
      OnModelUnboundListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupOutcomesAndEventsHeaderWidget object) {
    // The custom listener sees the new state before the base class handles it.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupOutcomesAndEventsHeaderWidget object) {
    // The four visibility figures are passed to the listener in the same order they arrive.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOutcomesAndEventsHeaderWidget_, WorldCupOutcomesAndEventsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * @param viewObject {@link WorldCupOutcomesAndEventsHeaderVO}
   * @return {@link WorldCupOutcomesAndEventsHeaderWidget_}
   */
  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ viewObject(WorldCupOutcomesAndEventsHeaderVO viewObject) {
    // A null argument is rejected before the bit is set or onMutation runs, so a failed call
    // leaves the model unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Sets the bit that addTo checks, then flags the mutation, then stores the value.
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Gets the current value of {@link WorldCupOutcomesAndEventsHeaderVO} for this model
   *
   * @return {@link WorldCupOutcomesAndEventsHeaderVO}
   */
  public WorldCupOutcomesAndEventsHeaderVO viewObject() {
    return viewObject;
  }

  /**
   * @param onTableTypeChangedListener {@link Function1<? super TableType, Unit>}
   * @return {@link WorldCupOutcomesAndEventsHeaderWidget_}
   */
  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onTableTypeChangedListener(
      Function1<? super TableType, Unit> onTableTypeChangedListener) {
    // Unlike the view object, null is accepted here and clears the callback.
    onMutation();
    this.onTableTypeChangedListener = onTableTypeChangedListener;
    return this;
  }

  /**
   * Gets the current value of {@link Function1<? super TableType, Unit>} for this model
   *
   * @return {@link Function1<? super TableType, Unit>}
   */
  public Function1<? super TableType, Unit> onTableTypeChangedListener() {
    return onTableTypeChangedListener;
  }

  /**
   * @param onMarketClickListener {@link Function1<? super CompositeMarketID, Unit>}
   * @return {@link WorldCupOutcomesAndEventsHeaderWidget_}
   */
  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onMarketClickListener(
      Function1<? super CompositeMarketID, Unit> onMarketClickListener) {
    // Null is accepted here too and is bound to the view as null.
    onMutation();
    this.onMarketClickListener = onMarketClickListener;
    return this;
  }

  /**
   * Gets the current value of {@link Function1<? super CompositeMarketID, Unit>} for this model
   *
   * @return {@link Function1<? super CompositeMarketID, Unit>}
   */
  public Function1<? super CompositeMarketID, Unit> onMarketClickListener() {
    return onMarketClickListener;
  }

  /**
   * @param onFilterClickListener {@link Function1<Object, Unit>}
   * @return {@link WorldCupOutcomesAndEventsHeaderWidget_}
   */
  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ onFilterClickListener(
      Function1<Object, Unit> onFilterClickListener) {
    // Takes any Object argument; null clears it, and the same null-ness rule applies when it is
    // diffed.
    onMutation();
    this.onFilterClickListener = onFilterClickListener;
    return this;
  }

  /**
   * Gets the current value of {@link Function1<Object, Unit>} for this model
   *
   * @return {@link Function1<Object, Unit>}
   */
  public Function1<Object, Unit> onFilterClickListener() {
    return onFilterClickListener;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(long id) {
    // Each id overload delegates to the base model and returns this type, so chained calls keep
    // the subtype.
    super.id(id);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ layout(int layoutRes) {
    // The view comes from buildView, so a layout resource has no use and is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This refusal is kept in line with layout, since this model never inflates a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full row; with a total span count of 3 this returns 3 at any position.
    return totalSpanCount;
  }

  @Override
  public WorldCupOutcomesAndEventsHeaderWidget_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    // Clearing the bit means a reused instance must have its view object set again before addTo
    // accepts it.
    assignedAttributes.clear();
    viewObject = null;
    onTableTypeChangedListener = null;
    onMarketClickListener = null;
    onFilterClickListener = null;
    // The base reset runs last, after the fields declared here are cleared.
    super.reset();
    return this;
  }

  @SuppressWarnings({
      "NonFinalFieldReferenceInEquals",
      "EqualsWhichDoesntCheckParameterClass"
  })
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Another model type is never equal, and the base fields are compared before the ones declared
    // here.
    if (!(o instanceof WorldCupOutcomesAndEventsHeaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WorldCupOutcomesAndEventsHeaderWidget_  that = (WorldCupOutcomesAndEventsHeaderWidget_) o;
    // Each listener counts only by presence, so two different non-null lambdas compare equal.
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
    // Only the view object is compared by value, with null equal to null.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onTableTypeChangedListener == null) != (that.onTableTypeChangedListener == null)) {
      return false;
    }
    if ((onMarketClickListener == null) != (that.onMarketClickListener == null)) {
      return false;
    }
    if ((onFilterClickListener == null) != (that.onFilterClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when present and 0 when absent, which keeps the hash in step with
    // equals. For example, two models that differ only in which non-null callback they hold get
    // the same hash.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    // A null view object adds 0; any other value adds its own hash.
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onTableTypeChangedListener != null ? 1 : 0);
    result = 31 * result + (onMarketClickListener != null ? 1 : 0);
    result = 31 * result + (onFilterClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base model's string.
    return "WorldCupOutcomesAndEventsHeaderWidget_{"
        + "viewObject_WorldCupOutcomesAndEventsHeaderVO=" + viewObject
        + "}"
        + super.toString();
  }
}
