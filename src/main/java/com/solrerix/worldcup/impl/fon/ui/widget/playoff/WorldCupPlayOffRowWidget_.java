/*
 * An Epoxy model for one play-off row, built in code as a WorldCupPlayOffRowWidget, that holds the
 * row's props and pushes them onto that view. Callers set props through chained builder methods,
 * each calling onMutation, and addTo refuses the model unless both clock and viewObject were set.
 * Binding copies props onto the view: a full copy, or a diffing copy against the previous model
 * that skips unchanged props. handlePostBind then fires the bound listener and calls
 * afterPropsSet. equals and hashCode compare viewObject by value but the clock and all callbacks
 * only by whether they are null, and the diffing bind uses the same comparisons.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupPlayOffRowWidget_ extends EpoxyModel<WorldCupPlayOffRowWidget>
    implements GeneratedModel<WorldCupPlayOffRowWidget>, WorldCupPlayOffRowWidgetBuilder {
  private OnModelBoundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> onModelBoundListener;
  private OnModelUnboundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that clock was set and bit 1 that viewObject was set; only the two required
   * props have bits, and reset clears them.
   */
  private final BitSet assignedAttributes = new BitSet(4);

  private IClock clock;

  private WorldCupPlayOffRowVO viewObject;

  /**
   * Optional callback with no assigned bit, so it may stay null through addTo and bind.
   */
  private Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized = null;

  private Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-prop checks run after the model is handed to the controller. When both props
    // are missing, the viewObject message wins because it is checked first.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setClock");
    }
  }

  @Override
  public WorldCupPlayOffRowWidget buildView(ViewGroup parent) {
    // The view is created in code with wrap-content size, which is why layout and getDefaultLayout
    // both throw.
    WorldCupPlayOffRowWidget v = new WorldCupPlayOffRowWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final WorldCupPlayOffRowWidget object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupPlayOffRowWidget object) {
    super.bind(object);
    // All four props are pushed on every full bind, including null callbacks. afterPropsSet is
    // deferred to handlePostBind, so the view sees the whole set before reacting.
    object.setViewObject(viewObject);
    object.setOnEventClickListener(onEventClickListener);
    object.onRecyclerViewInitialized(onRecyclerViewInitialized);
    object.setClock(clock);
  }

  @Override
  public void bind(WorldCupPlayOffRowWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so the full bind runs
    // instead.
    if (!(previousModel instanceof WorldCupPlayOffRowWidget_)) {
      bind(object);
      return;
    }
    WorldCupPlayOffRowWidget_ that = (WorldCupPlayOffRowWidget_) previousModel;
    super.bind(object);
    // viewObject is compared by equals. If the previous and new objects are equal, setViewObject
    // is skipped and the view keeps what it already shows.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // Callbacks are compared only by nullness. Replacing one non-null lambda with another non-null
    // lambda does not reach the view, while a change from null to non-null (or back) does.
    if ((onEventClickListener == null) != (that.onEventClickListener == null)) {
      object.setOnEventClickListener(onEventClickListener);
    }
    if ((onRecyclerViewInitialized == null) != (that.onRecyclerViewInitialized == null)) {
      object.onRecyclerViewInitialized(onRecyclerViewInitialized);
    }
    // The clock follows the same nullness rule, and addTo requires it to be non-null, so this
    // branch is skipped whenever both models passed addTo.
    if ((clock == null) != (that.clock == null)) {
      object.setClock(clock);
    }
  }

  @Override
  public void handlePostBind(WorldCupPlayOffRowWidget object, int position) {
    // The user listener runs before the second state check. If it mutates the model, that check
    // catches the mutation before afterPropsSet runs.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public WorldCupPlayOffRowWidget_ onBind(
      OnModelBoundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener) {
    // onMutation runs before the field changes, the same order every setter below keeps.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupPlayOffRowWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Only the two callbacks are cleared on unbind. viewObject and clock stay on the view until
    // the next bind overwrites them.
    object.onRecyclerViewInitialized(null);
    object.setOnEventClickListener(null);
  }

  @Override
  public WorldCupPlayOffRowWidget_ onUnbind(
      OnModelUnboundListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupPlayOffRowWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The user listener is notified before the base class handles the visibility change.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupPlayOffRowWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, WorldCupPlayOffRowWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  @Override
  public WorldCupPlayOffRowWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffRowWidget_, WorldCupPlayOffRowWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ clock(IClock clock) {
    // Null is rejected before the assigned bit is set, so a failed call leaves the model still
    // failing addTo.
    if (clock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    // The bit is set before onMutation, so even a call with the same clock counts as assigning it.
    assignedAttributes.set(0);
    onMutation();
    this.clock = clock;
    return this;
  }

  public IClock clock() {
    return clock;
  }

  @Override
  public WorldCupPlayOffRowWidget_ viewObject(WorldCupPlayOffRowVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Bit 1 is what addTo checks for viewObject; a null argument throws before reaching here.
    assignedAttributes.set(1);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public WorldCupPlayOffRowVO viewObject() {
    return viewObject;
  }

  @Override
  public WorldCupPlayOffRowWidget_ onRecyclerViewInitialized(
      Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized) {
    // Unlike clock and viewObject, callbacks accept null and set no bit.
    onMutation();
    this.onRecyclerViewInitialized = onRecyclerViewInitialized;
    return this;
  }

  public Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized() {
    return onRecyclerViewInitialized;
  }

  @Override
  public WorldCupPlayOffRowWidget_ onEventClickListener(
      Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener) {
    onMutation();
    this.onEventClickListener = onEventClickListener;
    return this;
  }

  public Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener() {
    return onEventClickListener;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ layout(int layoutRes) {
    // Always throws, whatever resource is passed, because the view comes from buildView rather
    // than a layout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupPlayOffRowWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupPlayOffRowWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public WorldCupPlayOffRowWidget_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    clock = null;
    viewObject = null;
    onRecyclerViewInitialized = null;
    onEventClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WorldCupPlayOffRowWidget_)) {
      return false;
    }
    // Base-class state is compared before any of this model's fields.
    if (!super.equals(o)) {
      return false;
    }
    WorldCupPlayOffRowWidget_ that = (WorldCupPlayOffRowWidget_) o;
    // Listeners, clock and callbacks count as equal when both are null or both are non-null. Two
    // models with different non-null clocks but equal viewObjects are equal.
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
    if ((clock == null) != (that.clock == null)) {
      return false;
    }
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      return false;
    }
    if ((onRecyclerViewInitialized == null) != (that.onRecyclerViewInitialized == null)) {
      return false;
    }
    if ((onEventClickListener == null) != (that.onEventClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals. Each listener, the clock and each callback adds only 1 or 0 to the hash, and
    // viewObject adds its own hashCode, so objects that equals treats alike hash alike.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (clock != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onRecyclerViewInitialized != null ? 1 : 0);
    result = 31 * result + (onEventClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the two required props are printed, followed by the base-class description.
    return "WorldCupPlayOffRowWidget_{"
        + "clock_IClock=" + clock
        + ", viewObject_WorldCupPlayOffRowVO=" + viewObject
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning spanCount makes the row fill the full width in a grid. With 3 spans per row, the
    // row takes all 3.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
