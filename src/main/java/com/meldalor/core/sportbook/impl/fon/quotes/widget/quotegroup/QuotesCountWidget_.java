/*
 * An Epoxy model that puts one full-width QuotesCountWidget into a list built by an
 * EpoxyController. A caller must set a non-null QuotesCountVO with viewObject before addTo, and
 * bind passes that value to the view. When Epoxy rebinds against a previous model of the same
 * type, setViewObject is called only if the value object differs. Each setter calls onMutation
 * first, and the pre-bind and post-bind checks throw if the model changes after it was added.
 * equals and hashCode cover the value object and whether each listener is present, and they drive
 * Epoxy's diffing.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup;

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

public class QuotesCountWidget_ extends EpoxyModel<QuotesCountWidget> implements GeneratedModel<QuotesCountWidget>, QuotesCountWidgetBuilder {
  /**
   * The optional callbacks below are null until their setters run, and a null field means the
   * event is not forwarded.
   */
  private OnModelBoundListener<QuotesCountWidget_, QuotesCountWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<QuotesCountWidget_, QuotesCountWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<QuotesCountWidget_, QuotesCountWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<QuotesCountWidget_, QuotesCountWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was given a value; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);
  private QuotesCountVO viewObject_QuotesCountVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This runs after the model is already handed to the controller, so a model built without
    // viewObject fails here with an exception.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public QuotesCountWidget buildView(ViewGroup parent) {
    // The view is built in code from the parent's context, with no layout resource, which is why
    // layout and getDefaultLayout throw.
    QuotesCountWidget view = new QuotesCountWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, QuotesCountWidget object, int position) {
    // This compares against the state captured when the model was added and throws if any setter
    // changed it since then.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(QuotesCountWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_QuotesCountVO);
  }

  @Override
  public void bind(QuotesCountWidget object, EpoxyModel previousModel) {
    // Without a previous model of this same type, there is nothing to diff against, so a full bind
    // runs.
    if (!(previousModel instanceof QuotesCountWidget_)) {
      bind(object);
      return;
    }
    QuotesCountWidget_ that = (QuotesCountWidget_) previousModel;
    super.bind(object);
    QuotesCountVO v = viewObject_QuotesCountVO;
    QuotesCountVO thatV = that.viewObject_QuotesCountVO;
    // The check is null-safe. If both values are null, or the previous value equals the current
    // one, the call is skipped and the view keeps its state. Any other pair triggers
    // setViewObject.
    if (v != null ? !v.equals(thatV) : thatV != null) {
      object.setViewObject(viewObject_QuotesCountVO);
    }
  }

  @Override
  public void handlePostBind(QuotesCountWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check below, so a listener that changes this model
      // makes the check throw.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public QuotesCountWidget_ onBind(OnModelBoundListener<QuotesCountWidget_, QuotesCountWidget> listener) {
    // onMutation runs before the field changes, so the base class can notice changes made after
    // the model was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(QuotesCountWidget object) {
    super.unbind(object);
    // The unbound listener is called after the base class has unbound the view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public QuotesCountWidget_ onUnbind(OnModelUnboundListener<QuotesCountWidget_, QuotesCountWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, QuotesCountWidget object) {
    // The caller's listener is notified before the base class handles the same visibility event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public QuotesCountWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<QuotesCountWidget_, QuotesCountWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, QuotesCountWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public QuotesCountWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<QuotesCountWidget_, QuotesCountWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public QuotesCountWidget_ viewObject(QuotesCountVO viewObject) {
    if (viewObject == null) {
      // Null is rejected before bit 0 is set, so a failed call leaves the model still counted as
      // unassigned.
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_QuotesCountVO = viewObject;
    return this;
  }

  public QuotesCountVO viewObject() {
    return viewObject_QuotesCountVO;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // The model always takes the whole row; in a grid with spanCount 3, this returns 3.
    return spanCount;
  }

  @Override
  public QuotesCountWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public QuotesCountWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public QuotesCountWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public QuotesCountWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public QuotesCountWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public QuotesCountWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public QuotesCountWidget_ layout(int layoutRes) {
    // There is no layout resource for this model, so a layout id cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public QuotesCountWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public QuotesCountWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public QuotesCountWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public QuotesCountWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public QuotesCountWidget_ reset() {
    // Every listener, the assignment bit and the value object are cleared, so addTo throws again
    // until viewObject is set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_QuotesCountVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof QuotesCountWidget_)) return false;
    if (!super.equals(o)) return false;
    QuotesCountWidget_ that = (QuotesCountWidget_) o;
    // Listeners are compared only by whether they are null. Two models holding different non-null
    // listeners still count as equal, so replacing a listener alone does not make the diff rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    QuotesCountVO v = viewObject_QuotesCountVO;
    QuotesCountVO thatV = that.viewObject_QuotesCountVO;
    if (v != null ? !v.equals(thatV) : thatV != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each present listener adds 1 before the multiply by 31, matching the presence-only
    // comparison in equals so that equal models hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_QuotesCountVO != null ? viewObject_QuotesCountVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the value object is printed here, followed by the base model's own text.
    return "QuotesCountWidget_{" +
        "viewObject_QuotesCountVO=" + viewObject_QuotesCountVO +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
