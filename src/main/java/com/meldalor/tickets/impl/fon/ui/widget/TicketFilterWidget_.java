/*
 * Epoxy model that builds a TicketFilterWidget view in code and feeds it a TicketFilterVO plus a
 * click callback taking a TicketFilterPayload. Callers chain viewObject (required) and
 * filterClickListener; every setter calls onMutation so Epoxy can catch changes made after the
 * model is added. A plain bind copies both values to the view, while a rebind against an earlier
 * TicketFilterWidget_ pushes only what differs. After binding, the bound listener runs, state is
 * validated, and the view's afterPropsSet is called last. equals and hashCode compare viewObject
 * by value but listeners only by whether they are set.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.api.domain.TicketFilterPayload;
import com.meldalor.tickets.commons.ui.vo.TicketFilterVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public  class TicketFilterWidget_ extends EpoxyModel<TicketFilterWidget> implements GeneratedModel<TicketFilterWidget>, TicketFilterWidgetBuilder {
  private OnModelBoundListener<TicketFilterWidget_, TicketFilterWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TicketFilterWidget_, TicketFilterWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TicketFilterWidget_, TicketFilterWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TicketFilterWidget_, TicketFilterWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  private TicketFilterVO viewObject;

  private Function1<? super TicketFilterPayload, Unit> filterClickListener;

  /**
   * Bit 0 records that viewObject was assigned; it is the only bit set or read here, although two
   * are allocated.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // A model built with only filterClickListener fails here, when it is added rather than later
    // at bind time.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  protected int getDefaultLayout() {
    // No XML layout exists; the view always comes from buildView.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item fills the whole row, so in a 3-span grid this returns 3 whatever the position.
    return totalSpanCount;
  }

  @Override
  @Deprecated
  protected int getViewType() {
    return 0;
  }

  @Override
  public TicketFilterWidget buildView(android.view.ViewGroup parent) {
    android.view.View view = new TicketFilterWidget(parent.getContext());
    // The widget wraps its content horizontally and fills the parent's height.
    view.setLayoutParams(new android.view.ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    return (TicketFilterWidget) view;
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, TicketFilterWidget object, int position) {
    int epoxyPosition = position;
    // Throws if a setter ran between addTo and this bind, because the model's state no longer
    // matches what was recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", epoxyPosition);
  }

  @SuppressWarnings({"unchecked", "ConstantConditions"})
  @Override
  public void bind(TicketFilterWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setFilterClickListener(filterClickListener);
  }

  @Override
  public void bind(TicketFilterWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives no basis for diffing, so every property is pushed.
    if (!(previousModel instanceof TicketFilterWidget_)) {
      bind(object);
      return;
    }
    TicketFilterWidget_ that = (TicketFilterWidget_) previousModel;
    super.bind(object);
    // An equal TicketFilterVO skips setViewObject, so an unchanged filter is not re-applied to the
    // view on rebind.
    if (viewObject != null ? !viewObject.equals(that.viewObject)
        : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Listeners are compared only by presence: null to non-null or the reverse pushes the new
    // value, while two non-null listeners count as unchanged.
    if ((filterClickListener == null) != (that.filterClickListener == null)) {
      object.setFilterClickListener(filterClickListener);
    }
  }

  @Override
  public void handlePostBind(TicketFilterWidget object, int position) {
    // Order matters: the user listener sees the fully bound view, validation then checks it made
    // no changes, and afterPropsSet runs only after every setter.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    int epoxyPosition = position;
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", epoxyPosition);
    object.afterPropsSet();
  }

  @Override
  public TicketFilterWidget_ onBind(OnModelBoundListener<TicketFilterWidget_, TicketFilterWidget> listener) {
    // onMutation runs before the assignment so that Epoxy's check for changes after adding sees
    // this change too.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TicketFilterWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback keeps a recycled view from invoking this model's listener after it is
    // unbound.
    object.setFilterClickListener(null);
  }

  @Override
  public TicketFilterWidget_ onUnbind(OnModelUnboundListener<TicketFilterWidget_, TicketFilterWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketFilterWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The user listener is notified before the base class handles the new visibility state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TicketFilterWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TicketFilterWidget_, TicketFilterWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TicketFilterWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TicketFilterWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<TicketFilterWidget_, TicketFilterWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketFilterWidget_ viewObject(TicketFilterVO viewObject) {
    // Rejecting null means that, once assigned, viewObject is non-null; it is null only before
    // assignment or after reset.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // The bit is set before onMutation, so it is recorded even if onMutation throws.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public TicketFilterVO viewObject() {
    return viewObject;
  }

  @Override
  public TicketFilterWidget_ filterClickListener(Function1<? super TicketFilterPayload, Unit> filterClickListener) {
    onMutation();
    this.filterClickListener = filterClickListener;
    return this;
  }

  public Function1<? super TicketFilterPayload, Unit> filterClickListener() {
    return  filterClickListener;
  }

  @Override
  public TicketFilterWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketFilterWidget_ id(Number... arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public TicketFilterWidget_ id(
      long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketFilterWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketFilterWidget_ id(
      CharSequence key1,
      CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TicketFilterWidget_ id(
      CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TicketFilterWidget_ layout(int arg0) {
    // Every layout id is refused because the view is created programmatically in buildView.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TicketFilterWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public TicketFilterWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketFilterWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketFilterWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TicketFilterWidget_ reset() {
    // Everything is cleared, including the assigned bit, so addTo again demands a viewObject
    // before the model can be reused.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    filterClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketFilterWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketFilterWidget_ that = (TicketFilterWidget_) o;
    // Each listener counts only by being null or not, matching hashCode, so models that differ
    // only in which lambda they hold compare equal and diffing treats them as the same.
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
    if (viewObject != null ? !viewObject.equals(that.viewObject)
        : that.viewObject != null) {
      return false;
    }
    if ((filterClickListener == null) != (that.filterClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each listener adds 1 when set, and viewObject adds its own hash. Example: a model with only
    // filterClickListener and viewObject set gets, at the last step, 31 * previous + 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (filterClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed, followed by the base class's description.
    return "TicketFilterWidget_{" +
        "viewObject_TicketFilterVO=" + viewObject +
        "}" + super.toString();
  }
}
