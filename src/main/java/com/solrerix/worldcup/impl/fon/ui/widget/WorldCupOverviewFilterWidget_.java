/*
 * Describes one full-width list row for an Epoxy controller: it holds a WorldCupOverviewFilterVO
 * and an item-selected callback, builds WorldCupOverviewFilterWidget views in code, and pushes
 * both values onto a view when it is bound. Each setter calls onMutation before storing its value,
 * and viewObject also marks a bit that addTo requires before the model may join a controller. The
 * pre-bind and post-bind hooks compare the model with its state from when it was added, so edits
 * after adding are reported. equals and hashCode compare the view object by value but every
 * listener only by whether it is set, and this decides when a row counts as changed.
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

public class WorldCupOverviewFilterWidget_ extends EpoxyModel<WorldCupOverviewFilterWidget>
    implements GeneratedModel<WorldCupOverviewFilterWidget>, WorldCupOverviewFilterWidgetBuilder {
  /**
   * Bit 0 records that viewObject(...) was called; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private OnModelBoundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  private WorldCupOverviewFilterVO viewObject_WorldCupOverviewFilterVO;

  /**
   * Starts as null, so a model built without a callback binds null onto the widget.
   */
  private Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemSelectedListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs only after the model is registered; a model given just an id and no view
    // object throws IllegalStateException here.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupOverviewFilterWidget buildView(ViewGroup parent) {

    // The view is created from the parent's context in code rather than inflated from a layout
    // resource.
    WorldCupOverviewFilterWidget widget = new WorldCupOverviewFilterWidget(parent.getContext());

    // Width matches the parent and height wraps the content; MarginLayoutParams lets the parent
    // apply margins to the row.
    widget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    return widget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final WorldCupOverviewFilterWidget viewToBind, final int position) {
    // Compares the model with its state recorded at addTo, so a setter called between adding and
    // binding is reported.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupOverviewFilterWidget object) {
    super.bind(object);
    // A full bind always pushes both values, the callback first.
    object.setOnItemSelectedListener(onItemSelectedListener_Function1);
    object.setViewObject(viewObject_WorldCupOverviewFilterVO);
  }

  @Override
  public void bind(WorldCupOverviewFilterWidget object, EpoxyModel previousModel) {
    // Any other kind of previous model gets a full bind, since there is nothing of this type to
    // diff against.
    if (!(previousModel instanceof WorldCupOverviewFilterWidget_)) {
      bind(object);
      return;
    }
    WorldCupOverviewFilterWidget_ that = (WorldCupOverviewFilterWidget_) previousModel;
    super.bind(object);
    // The callback is compared only by whether it is null: replacing one non-null callback with
    // another does not call setOnItemSelectedListener here, so the view keeps the earlier
    // callback.
    if ((onItemSelectedListener_Function1 == null) != (that.onItemSelectedListener_Function1 == null)) {
      object.setOnItemSelectedListener(onItemSelectedListener_Function1);
    }
    // The view object is compared with equals, so an equal but distinct instance skips
    // setViewObject; a change between null and non-null counts as a difference.
    if (viewObject_WorldCupOverviewFilterVO != null ? !viewObject_WorldCupOverviewFilterVO.equals(that.viewObject_WorldCupOverviewFilterVO) : that.viewObject_WorldCupOverviewFilterVO != null) {
      object.setViewObject(viewObject_WorldCupOverviewFilterVO);
    }
  }

  @Override
  public void handlePostBind(final WorldCupOverviewFilterWidget object, int position) {
    // The bound listener runs before the check, so any change it makes to this model is reported
    // as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupOverviewFilterWidget_ onBind(
      OnModelBoundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupOverviewFilterWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the callback so a recycled view keeps no reference to this model's listener; the view
    // object is left on the view.
    object.setOnItemSelectedListener(null);
  }

  @Override
  public WorldCupOverviewFilterWidget_ onUnbind(
      OnModelUnboundListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupOverviewFilterWidget view) {
    // The registered listener is told first, then the base class handles the state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public WorldCupOverviewFilterWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupOverviewFilterWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Same order as for state changes: the listener first, then the base class.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public WorldCupOverviewFilterWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewFilterWidget_, WorldCupOverviewFilterWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Always spans the full row in a grid; with spanCount 3 it returns 3 at every position.
    return spanCount;
  }

  @Override
  public WorldCupOverviewFilterWidget_ viewObject(WorldCupOverviewFilterVO viewObject) {
    // Null is rejected before the bit is set, so a failed call leaves the model still marked as
    // missing its view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_WorldCupOverviewFilterVO = viewObject;
    return this;
  }

  public WorldCupOverviewFilterVO viewObject() {
    return viewObject_WorldCupOverviewFilterVO;
  }

  @Override
  public WorldCupOverviewFilterWidget_ onItemSelectedListener(
      Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemSelectedListener) {
    onMutation();
    this.onItemSelectedListener_Function1 = onItemSelectedListener;
    return this;
  }

  public Function1<? super WorldCupOverviewFilterItemVO, Unit> onItemSelectedListener() {
    return onItemSelectedListener_Function1;
  }

  /**
   * Each id overload forwards to the base class and returns this so that builder calls can be
   * chained.
   */
  @Override
  public WorldCupOverviewFilterWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ layout(int layoutRes) {
    // Views come only from buildView, so a layout resource cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupOverviewFilterWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupOverviewFilterWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout(int): no default layout exists for views built in code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public WorldCupOverviewFilterWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the bits makes addTo throw again until viewObject is called anew.
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_WorldCupOverviewFilterVO = null;
    onItemSelectedListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WorldCupOverviewFilterWidget_)) return false;
    // The base class compares its own state first, such as id and shown state.
    if (!super.equals(o)) return false;
    WorldCupOverviewFilterWidget_ that = (WorldCupOverviewFilterWidget_) o;
    // Listeners count as equal whenever both are set or both are null, since lambdas rarely
    // compare equal; two models differing only in which callback they hold are equal.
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
    if (viewObject_WorldCupOverviewFilterVO != null ? !viewObject_WorldCupOverviewFilterVO.equals(that.viewObject_WorldCupOverviewFilterVO) : that.viewObject_WorldCupOverviewFilterVO != null) {
      return false;
    }
    if ((onItemSelectedListener_Function1 == null) != (that.onItemSelectedListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: listeners add 1 or 0 and the view object adds its own hash. With base hash
    // h, no listeners, view object hash v and no callback, the result is 31^6·h + 31·v.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_WorldCupOverviewFilterVO != null ? viewObject_WorldCupOverviewFilterVO.hashCode() : 0);
    result = 31 * result + (onItemSelectedListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's text.
    return "WorldCupOverviewFilterWidget_{" +
        "viewObject_WorldCupOverviewFilterVO=" + viewObject_WorldCupOverviewFilterVO +
        "}" + super.toString();
  }
}
