/*
 * Describes one full-width SponsorLoadingWidget row to Epoxy: it creates the view in code, holds
 * the required SponsorLoadingVO, and on every bind hands that object to the widget and then calls
 * afterPropsSet so the widget lays itself out from it. Setters go through onMutation and return
 * this for chaining, and addTo refuses a model whose view object was never set. equals and
 * hashCode cover the view object and only the presence of each listener, which is what Epoxy's
 * diff uses to decide whether a row must be rebound.
 */
package com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui;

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

/**
 * List model of SponsorLoadingWidget, in the form Epoxy generates for a view built in code: a required
 * view object, and afterPropsSet once it is set.
 */
public class SponsorLoadingWidget_ extends EpoxyModel<SponsorLoadingWidget> implements GeneratedModel<SponsorLoadingWidget> {
  /**
   * Optional listeners called from handlePostBind, unbind and the two visibility callbacks; null
   * means no call.
   */
  private OnModelBoundListener<SponsorLoadingWidget_, SponsorLoadingWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SponsorLoadingWidget_, SponsorLoadingWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SponsorLoadingWidget_, SponsorLoadingWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SponsorLoadingWidget_, SponsorLoadingWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject(...) was called; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private SponsorLoadingVO viewObject_SponsorLoadingVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model built without viewObject(...) ends the controller's build here with an
    // IllegalStateException instead of binding a null view object later.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SponsorLoadingWidget buildView(ViewGroup parent) {
    // afterPropsSet edits the height of these layout params in place, so they must be set before
    // the first bind; the width always fills the list.
    SponsorLoadingWidget v = new SponsorLoadingWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SponsorLoadingWidget object,
      final int position) {
    // Fails if the model was mutated after it was added, since the list diff was computed from its
    // earlier state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SponsorLoadingWidget object) {
    super.bind(object);
    // The view object must be stored before afterPropsSet, which returns at once while the widget
    // holds none.
    object.setViewObject(viewObject_SponsorLoadingVO);
    object.afterPropsSet();
  }

  @Override
  public void bind(SponsorLoadingWidget object, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to compare, so the full bind runs.
    if (!(previousModel instanceof SponsorLoadingWidget_)) {
      bind(object);
      return;
    }
    SponsorLoadingWidget_ that = (SponsorLoadingWidget_) previousModel;
    super.bind(object);
    // Only a view object unequal to the previous one is passed on; an equal one is already held by
    // the widget from the earlier bind.
    if (viewObject_SponsorLoadingVO != null ? !viewObject_SponsorLoadingVO.equals(that.viewObject_SponsorLoadingVO) : that.viewObject_SponsorLoadingVO != null) {
      object.setViewObject(viewObject_SponsorLoadingVO);
    }
    // Runs even when nothing changed, so the height, flag and loader are reapplied from the stored
    // view object on every rebind.
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(SponsorLoadingWidget object, int position) {
    // The bound listener sees the fully bound widget, and the check after it fails if the listener
    // changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public SponsorLoadingWidget_ onBind(OnModelBoundListener<SponsorLoadingWidget_, SponsorLoadingWidget> listener) {
    // onMutation lets Epoxy reject a change to a model that has already been added to a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SponsorLoadingWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public SponsorLoadingWidget_ onUnbind(OnModelUnboundListener<SponsorLoadingWidget_, SponsorLoadingWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SponsorLoadingWidget object) {
    // The listener hears the visibility change before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public SponsorLoadingWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SponsorLoadingWidget_, SponsorLoadingWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SponsorLoadingWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public SponsorLoadingWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SponsorLoadingWidget_, SponsorLoadingWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public SponsorLoadingWidget_ viewObject(SponsorLoadingVO viewObject) {
    // Null is refused at once, so the stored view object is non-null whenever bit 0 is set.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_SponsorLoadingVO = viewObject;
    return this;
  }

  /**
   * Returns the stored view object, which is null until it is set and again after reset.
   */
  public SponsorLoadingVO viewObject() {
    return viewObject_SponsorLoadingVO;
  }

  @Override
  public SponsorLoadingWidget_ id(long id) {
    // Each id overload only narrows the return type to this class so that calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ layout(int layoutRes) {
    // The view is built in buildView, so there is no layout resource to use, and both layout paths
    // throw.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SponsorLoadingWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SponsorLoadingWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SponsorLoadingWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full span count, so in a grid of 3 spans this row takes all 3.
    return totalSpanCount;
  }

  @Override
  public SponsorLoadingWidget_ reset() {
    // Clearing the listeners, bit 0 and the view object returns the model to its unset state;
    // addTo then fails until viewObject(...) is called again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_SponsorLoadingVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SponsorLoadingWidget_)) return false;
    if (!super.equals(o)) return false;
    SponsorLoadingWidget_ that = (SponsorLoadingWidget_) o;
    // Listeners count only by presence: two models with different bound listeners but equal view
    // objects compare equal, so replacing a listener alone does not cause a rebind.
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
    if (viewObject_SponsorLoadingVO != null ? !viewObject_SponsorLoadingVO.equals(that.viewObject_SponsorLoadingVO) : that.viewObject_SponsorLoadingVO != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field so that equal models hash alike; each listener adds 1 when
    // present and 0 when absent.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_SponsorLoadingVO != null ? viewObject_SponsorLoadingVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the view object, followed by the base model's text.
    return "SponsorLoadingWidget_{" +
        "viewObject_SponsorLoadingVO=" + viewObject_SponsorLoadingVO +
        "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
