/*
 * Describes one full-width header row, which Epoxy binds to a HistoryDetailsHeaderWidget built in
 * code. The only data attribute is the view object, and it is required: bit 0 of a BitSet records
 * that it was set, and addTo throws if it was not. Binding pushes the view object into the widget,
 * and the diff-aware bind skips that push when the previous model held an equal object. Every
 * setter calls onMutation, and the pre-bind and post-bind checks compare the model's current state
 * with its state when it was added. Those checks rely on equals and hashCode, which use the view
 * object and whether each listener is present.
 */
package com.solrerix.ui.betsoperationswithdrawal.widget;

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

public class HistoryDetailsHeaderWidget_ extends EpoxyModel<HistoryDetailsHeaderWidget> implements GeneratedModel<HistoryDetailsHeaderWidget>, HistoryDetailsHeaderWidgetBuilder {
  private OnModelBoundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * One bit for the single required attribute; bit 0 is set by viewObject(...) and cleared by
   * reset().
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Stays null until viewObject(...) is called, and reset() sets it back to null.
   */
  private HistoryDetailsHeaderVO viewObject_HistoryDetailsHeaderVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // This runs after the superclass add and the debug validation. A model given only an id, for
    // example, fails here with IllegalStateException.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public HistoryDetailsHeaderWidget buildView(ViewGroup parent) {
    // The view is created from the parent's context with width MATCH_PARENT and height
    // WRAP_CONTENT, so the header spans the whole list width.
    HistoryDetailsHeaderWidget historyDetailsHeaderWidget = new HistoryDetailsHeaderWidget(parent.getContext());
    historyDetailsHeaderWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return historyDetailsHeaderWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final HistoryDetailsHeaderWidget object, final int position) {
    // Fails if the model's state changed between being added to the controller and this bind, such
    // as a setter called after the add.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HistoryDetailsHeaderWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_HistoryDetailsHeaderVO);
  }

  @Override
  public void bind(HistoryDetailsHeaderWidget object, EpoxyModel previousModel) {
    // If the previous model is not of this class, there is nothing to diff against, so the full
    // bind runs.
    if (!(previousModel instanceof HistoryDetailsHeaderWidget_)) {
      bind(object);
      return;
    }
    HistoryDetailsHeaderWidget_ that = (HistoryDetailsHeaderWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison of the view objects. The widget gets setViewObject only when the new
    // object differs. An equal object on rebind leaves the widget untouched, while super.bind
    // still runs.
    if ((viewObject_HistoryDetailsHeaderVO == null ? that.viewObject_HistoryDetailsHeaderVO != null : !viewObject_HistoryDetailsHeaderVO.equals(that.viewObject_HistoryDetailsHeaderVO))) {
      object.setViewObject(viewObject_HistoryDetailsHeaderVO);
    }
  }

  @Override
  public void handlePostBind(final HistoryDetailsHeaderWidget object, int position) {
    // The listener runs before the second state check, so a listener that changes this model also
    // trips that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HistoryDetailsHeaderWidget_ onBind(
      OnModelBoundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener) {
    // onMutation comes before the assignment, so Epoxy can detect a change made after the model
    // was added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HistoryDetailsHeaderWidget object) {
    super.unbind(object);
    // The unbind listener runs only after the superclass has finished unbinding.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HistoryDetailsHeaderWidget_ onUnbind(
      OnModelUnboundListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HistoryDetailsHeaderWidget object) {
    // The registered listener runs before the superclass handling of the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HistoryDetailsHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HistoryDetailsHeaderWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HistoryDetailsHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HistoryDetailsHeaderWidget_, HistoryDetailsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ viewObject(HistoryDetailsHeaderVO viewObject) {
    // A null value is rejected at once. That means the assigned bit can only be set together with
    // a non-null value, which addTo relies on.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_HistoryDetailsHeaderVO = viewObject;
    return this;
  }

  /**
   * Returns null before the first viewObject(...) call and after reset().
   */
  public HistoryDetailsHeaderVO viewObject() {
    return viewObject_HistoryDetailsHeaderVO;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ layout(int layoutRes) {
    // Layout resources are refused because buildView creates the widget in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HistoryDetailsHeaderWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HistoryDetailsHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // There is no default layout for the same reason; callers must not ask for one.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HistoryDetailsHeaderWidget_ reset() {
    // Clearing the listeners, the assigned bit and the view object means a reused model fails
    // addTo again until viewObject(...) is called.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_HistoryDetailsHeaderVO = null;
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HistoryDetailsHeaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HistoryDetailsHeaderWidget_ that = (HistoryDetailsHeaderWidget_) o;
    // Listeners are compared only by whether they are present. Two models with different non-null
    // bound listeners still count as equal here.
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
    if ((viewObject_HistoryDetailsHeaderVO == null ? that.viewObject_HistoryDetailsHeaderVO != null : !viewObject_HistoryDetailsHeaderVO.equals(that.viewObject_HistoryDetailsHeaderVO))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if present and 0 if absent, and the view object adds
    // its own hash. Equal models therefore hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_HistoryDetailsHeaderVO != null ? viewObject_HistoryDetailsHeaderVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text shows only the view object, followed by the superclass's description.
    return "HistoryDetailsHeaderWidget_{"
        + "viewObject_HistoryDetailsHeaderVO=" + viewObject_HistoryDetailsHeaderVO
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes every span in the row; in a three-column grid, for example, it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 instead of a layout resource id, in line with getDefaultLayout being unsupported.
    return 0;
  }
}
