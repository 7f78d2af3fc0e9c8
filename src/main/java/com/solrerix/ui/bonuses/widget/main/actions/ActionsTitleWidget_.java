/*
 * Describes one full-width row in an Epoxy list whose view, an ActionsTitleWidget, is built in
 * code and filled from a single required ActionsTitleVO. A controller adds the model through
 * addTo, which fails unless viewObject was set first. Epoxy then creates the view with buildView
 * and calls handlePreBind, one of the bind methods and handlePostBind, and later unbind. Each
 * setter calls onMutation so that Epoxy's checks can catch changes made after adding. equals and
 * hashCode cover the view object and whether each listener is present, which is how diffing
 * decides whether a row changed.
 */
package com.solrerix.ui.bonuses.widget.main.actions;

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

public class ActionsTitleWidget_ extends EpoxyModel<ActionsTitleWidget>
    implements GeneratedModel<ActionsTitleWidget>, ActionsTitleWidgetBuilder {
  private OnModelBoundListener<ActionsTitleWidget_, ActionsTitleWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ActionsTitleWidget_, ActionsTitleWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ActionsTitleWidget_, ActionsTitleWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ActionsTitleWidget_, ActionsTitleWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records whether viewObject(ActionsTitleVO) has been called; addTo reads it and reset
   * clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Only data handed to the view; null until set and again after reset.
   */
  private ActionsTitleVO viewObject_ActionsTitleVO;

  public ActionsTitleWidget_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Runs after the superclass and debug registration, so a model missing its view object fails
    // as soon as it is added, before any bind.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ActionsTitleWidget buildView(ViewGroup parent) {
    ActionsTitleWidget v = new ActionsTitleWidget(parent.getContext());
    // The view fills the parent's width and its height follows its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ActionsTitleWidget object, final int position) {
    // Throws if a setter ran between adding and binding, because the recorded state no longer
    // matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ActionsTitleWidget view) {
    super.bind(view);
    view.setViewObject(viewObject_ActionsTitleVO);
  }

  @Override
  public void bind(ActionsTitleWidget view, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare against, so the full bind runs
    // instead.
    if (!(previousModel instanceof ActionsTitleWidget_)) {
      bind(view);
      return;
    }
    ActionsTitleWidget_ that = (ActionsTitleWidget_) previousModel;
    super.bind(view);
    // Null-safe equals check: the setter is skipped when the new and previous view objects are
    // equal, so an unchanged row is not reset on rebind.
    if (viewObject_ActionsTitleVO != null ? !viewObject_ActionsTitleVO.equals(that.viewObject_ActionsTitleVO) : that.viewObject_ActionsTitleVO != null) {
      view.setViewObject(viewObject_ActionsTitleVO);
    }
  }

  @Override
  public void handlePostBind(final ActionsTitleWidget object, int position) {
    // The bound listener runs before validation, so a change made inside the listener or during
    // bind is also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after every property has been pushed, so the view can act on its complete
    // state.
    object.afterPropsSet();
  }

  @Override
  public ActionsTitleWidget_ onBind(
      OnModelBoundListener<ActionsTitleWidget_, ActionsTitleWidget> listener) {
    // Reports the change before storing the listener, so Epoxy's mutation checks can see edits to
    // a model that is already in use.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ActionsTitleWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ActionsTitleWidget_ onUnbind(
      OnModelUnboundListener<ActionsTitleWidget_, ActionsTitleWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState,
      final ActionsTitleWidget object) {
    // The user listener is notified before the superclass handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ActionsTitleWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActionsTitleWidget_, ActionsTitleWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight,
      final float percentVisibleWidth, final int visibleHeight, final int visibleWidth,
      final ActionsTitleWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ActionsTitleWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActionsTitleWidget_, ActionsTitleWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActionsTitleWidget_ viewObject(ActionsTitleVO viewObject) {
    // Rejecting null here means bind never passes a null view object once addTo has accepted the
    // model.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // The bit is set only after the null check passes, so a rejected call leaves the model still
    // unset.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_ActionsTitleVO = viewObject;
    return this;
  }

  /**
   * Plain getter; it does not touch the assigned bit.
   */
  public ActionsTitleVO viewObject() {
    return viewObject_ActionsTitleVO;
  }

  @Override
  public ActionsTitleWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActionsTitleWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActionsTitleWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ActionsTitleWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActionsTitleWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ActionsTitleWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ActionsTitleWidget_ layout(int layoutRes) {
    // The view comes from buildView, so no layout resource can be chosen.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ActionsTitleWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ActionsTitleWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ActionsTitleWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActionsTitleWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    // Returns 0 in place of a layout id, since this model has no layout resource.
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row; in a grid with 3 spans, totalSpanCount 3 gives 3.
    return totalSpanCount;
  }

  @Override
  public ActionsTitleWidget_ reset() {
    // Clears every listener, the assigned bit and the view object before the superclass reset, so
    // addTo throws again until viewObject is set anew.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_ActionsTitleVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if ( !(o instanceof ActionsTitleWidget_)) return false;
    if (!super.equals(o)) return false;
    ActionsTitleWidget_ that = (ActionsTitleWidget_) o;
    // Listeners count only by presence: two models with different non-null bound listeners still
    // compare equal here.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (viewObject_ActionsTitleVO != null ? !viewObject_ActionsTitleVO.equals(that.viewObject_ActionsTitleVO) : that.viewObject_ActionsTitleVO != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if present and 0 if not, so models that are equal also
    // share a hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null view object adds 0; otherwise its own hashCode is used, matching the equals check
    // above.
    result = 31 * result + (viewObject_ActionsTitleVO != null ? viewObject_ActionsTitleVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the view object, then appends the superclass's text.
    return "ActionsTitleWidget_{" +
        "viewObject_ActionsTitleVO=" + viewObject_ActionsTitleVO +
        "}" + super.toString();
  }
}
