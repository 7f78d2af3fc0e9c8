/*
 * Builds a full-width WorldCupPlayOffFiltersWidget in code and describes it to an Epoxy
 * controller: one required view object plus two optional callbacks, all set through chaining
 * setters. Each setter calls onMutation before storing its value. addTo checks that the view
 * object was supplied. bind pushes the values onto the widget; when the previous model is of this
 * class, only the values that count as changed are pushed again. handlePostBind runs last and
 * calls afterPropsSet. unbind clears both callbacks from the widget. equals and hashCode compare
 * the view object by value but the callbacks and listeners only by whether they are present, and
 * that choice decides which changes lead to a rebind.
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
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupPlayOffFiltersWidget_ extends EpoxyModel<WorldCupPlayOffFiltersWidget>
    implements GeneratedModel<WorldCupPlayOffFiltersWidget>, WorldCupPlayOffFiltersWidgetBuilder {
  /**
   * Bit 0 records that viewObject(...) was called; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(3);
  private OnModelBoundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private WorldCupPlayOffFiltersVO viewObject_WorldCupPlayOffFiltersVO;
  /**
   * Optional callbacks: they stay null unless set, and a null is passed to the widget as it is.
   */
  private Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized_Function1 = null;
  private Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener_Function1 = null;

  /**
   * The base class adds the model first and runs its debug validation, and then the required view
   * object is checked. A model built without viewObject(...) therefore fails here with
   * IllegalStateException rather than later during bind.
   */
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupPlayOffFiltersWidget buildView(ViewGroup parent) {
    // The view is created from the parent's context rather than inflated from a layout. It spans
    // the parent's width and wraps its content in height.
    WorldCupPlayOffFiltersWidget worldCupPlayOffFiltersWidget = new WorldCupPlayOffFiltersWidget(parent.getContext());
    worldCupPlayOffFiltersWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return worldCupPlayOffFiltersWidget;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, WorldCupPlayOffFiltersWidget object, int position) {
    // Throws if the model's state differs from what it was when it was added to the controller, so
    // mutations made after adding are caught before the view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupPlayOffFiltersWidget object) {
    super.bind(object);
    // Full bind: the click listener is set, then the view object, then the recycler-view callback.
    // All three are applied even when they are null.
    object.setOnFilterClickListener(onFilterClickListener_Function1);
    object.setViewObject(viewObject_WorldCupPlayOffFiltersVO);
    object.onRecyclerViewInitialized(onRecyclerViewInitialized_Function1);
  }

  @Override
  public void bind(WorldCupPlayOffFiltersWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so every value is bound
    // from scratch.
    if (!(previousModel instanceof WorldCupPlayOffFiltersWidget_)) {
      bind(object);
      return;
    }
    WorldCupPlayOffFiltersWidget_ that = (WorldCupPlayOffFiltersWidget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by null-ness. If the previous model held listener A and this one
    // holds B, both non-null, the widget keeps A.
    if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
      object.setOnFilterClickListener(onFilterClickListener_Function1);
    }
    // Null-safe equals check: the view object is set again only when its value differs, and two
    // null values count as equal.
    if (viewObject_WorldCupPlayOffFiltersVO != null ? !viewObject_WorldCupPlayOffFiltersVO.equals(that.viewObject_WorldCupPlayOffFiltersVO) : that.viewObject_WorldCupPlayOffFiltersVO != null) {
      object.setViewObject(viewObject_WorldCupPlayOffFiltersVO);
    }
    if ((onRecyclerViewInitialized_Function1 == null) != (that.onRecyclerViewInitialized_Function1 == null)) {
      object.onRecyclerViewInitialized(onRecyclerViewInitialized_Function1);
    }
  }

  @Override
  public void handlePostBind(WorldCupPlayOffFiltersWidget object, int position) {
    // The bound listener runs first, then the state check, then afterPropsSet. The widget
    // therefore sees every property before it finalises, and a listener that mutates the model is
    // caught by the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onBind(
      OnModelBoundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupPlayOffFiltersWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the callbacks are cleared, so a recycled widget does not call into handlers from an
    // older model. The view object is left in place.
    object.onRecyclerViewInitialized(null);
    object.setOnFilterClickListener(null);
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onUnbind(
      OnModelUnboundListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupPlayOffFiltersWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupPlayOffFiltersWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffFiltersWidget_, WorldCupPlayOffFiltersWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Null is rejected, so a successful call always leaves a non-null view object and sets bit 0 for
   * the check in addTo.
   */
  public WorldCupPlayOffFiltersWidget_ viewObject(WorldCupPlayOffFiltersVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    // onMutation runs before the field changes, which lets the base class reject edits to a model
    // that is already in use.
    onMutation();
    this.viewObject_WorldCupPlayOffFiltersVO = viewObject;
    return this;
  }

  public WorldCupPlayOffFiltersVO viewObject() {
    return viewObject_WorldCupPlayOffFiltersVO;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onRecyclerViewInitialized(
      Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized) {
    // Null is accepted and no bit is set, because this callback is optional.
    onMutation();
    this.onRecyclerViewInitialized_Function1 = onRecyclerViewInitialized;
    return this;
  }

  public Function1<? super CustomEpoxyRecyclerView, Unit> onRecyclerViewInitialized() {
    return onRecyclerViewInitialized_Function1;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ onFilterClickListener(
      Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener) {
    onMutation();
    this.onFilterClickListener_Function1 = onFilterClickListener;
    return this;
  }

  public Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener() {
    return onFilterClickListener_Function1;
  }

  /**
   * Each id overload hands the key to the base class and returns this, so calls can be chained;
   * the id takes part in super.equals and super.hashCode.
   */
  @Override
  public WorldCupPlayOffFiltersWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The view is built in code, so a layout resource id cannot be used.
   */
  @Override
  public WorldCupPlayOffFiltersWidget_ layout(int arg0) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupPlayOffFiltersWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * The model claims the full row of a grid; for example, with totalSpanCount 3 it returns 3 and
   * no other item shares its row.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Clears the listeners, the callbacks, the view object and the required bit. A reset model must
   * receive viewObject(...) again before addTo will accept it.
   */
  @Override
  public WorldCupPlayOffFiltersWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    viewObject_WorldCupPlayOffFiltersVO = null;
    onRecyclerViewInitialized_Function1 = null;
    onFilterClickListener_Function1 = null;
    super.reset();
    return this;
  }

  /**
   * Determines whether the controller sees a change. The base fields such as the id are checked
   * first, then each listener by presence only, the view object by equals, and the two callbacks
   * by presence.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WorldCupPlayOffFiltersWidget_)) return false;
    if (!super.equals(o)) return false;
    WorldCupPlayOffFiltersWidget_ that = (WorldCupPlayOffFiltersWidget_) o;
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
    if (viewObject_WorldCupPlayOffFiltersVO != null ? !viewObject_WorldCupPlayOffFiltersVO.equals(that.viewObject_WorldCupPlayOffFiltersVO) : that.viewObject_WorldCupPlayOffFiltersVO != null) {
      return false;
    }
    if ((onRecyclerViewInitialized_Function1 == null) != (that.onRecyclerViewInitialized_Function1 == null)) {
      return false;
    }
    if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener and callback adds 1 or 0, and only the view object adds its
    // own hash. For example, two models that are the same except that one has a click listener
    // differ only in the last step, where one adds 31*r + 1 and the other adds 31*r + 0, r being
    // the value they share up to that point.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_WorldCupPlayOffFiltersVO != null ? viewObject_WorldCupPlayOffFiltersVO.hashCode() : 0);
    result = 31 * result + (onRecyclerViewInitialized_Function1 != null ? 1 : 0);
    result = 31 * result + (onFilterClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's own description.
    return "WorldCupPlayOffFiltersWidget_{" +
        "viewObject_WorldCupPlayOffFiltersVO=" + viewObject_WorldCupPlayOffFiltersVO +
        "}" + super.toString();
  }
}
