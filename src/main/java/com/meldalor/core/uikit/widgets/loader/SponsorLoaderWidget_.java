/*
 * Describes to an Epoxy list one full-width row that shows a SponsorLoaderWidget built in code. A
 * controller sets the view object through the builder method and adds the model; Epoxy then builds
 * the widget, binds the view object into it and calls whichever bound, unbound and visibility
 * listeners were set. The view object is required, and a one-bit set records whether it was given.
 * equals and hashCode cover the view object and only whether each listener is set; Epoxy uses them
 * both to diff rows and to check that a model was not changed after it was added.
 */
package com.meldalor.core.uikit.widgets.loader;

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
 * Written by hand in the form Epoxy generates for SponsorLoaderWidget
 */
public class SponsorLoaderWidget_ extends EpoxyModel<SponsorLoaderWidget>
    implements GeneratedModel<SponsorLoaderWidget>, SponsorLoaderWidgetBuilder {
  /**
   * Each listener is optional, set by its fluent method and cleared by reset; null means no
   * callback.
   */
  private OnModelBoundListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set by viewObject(...) and cleared by reset; it is the model's only required
   * attribute.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  private SponsorLoaderVO viewObject_SponsorLoaderVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
    // Fails when viewObject(...) was never called since creation or the last reset, for example on
    // a model given only an id.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SponsorLoaderWidget buildView(ViewGroup parent) {
    // No layout resource is inflated; the widget fills the row's width and wraps its content's
    // height.
    SponsorLoaderWidget view = new SponsorLoaderWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SponsorLoaderWidget view,
      final int position) {
    // Fails when the model's state differs from the state recorded by addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SponsorLoaderWidget view) {
    super.bind(view);
    // A full bind always passes the view object on, even when the widget already shows an equal
    // one.
    view.setViewObject(viewObject_SponsorLoaderVO);
  }

  @Override
  public void bind(SponsorLoaderWidget view, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare with, so the view is bound in
    // full.
    if (!(previousModel instanceof SponsorLoaderWidget_)) {
      bind(view);
      return;
    }
    SponsorLoaderWidget_ that = (SponsorLoaderWidget_) previousModel;
    // The base bind runs first, as in the full bind, whether or not the view object is passed on
    // below.
    super.bind(view);
    // Rebinds only when the view object differs by SponsorLoaderVO.equals from the one already
    // shown, so a recycled view keeps its state when an equal object arrives. Both sides null
    // count as equal.
    if ((viewObject_SponsorLoaderVO != null ? !viewObject_SponsorLoaderVO.equals(that.viewObject_SponsorLoaderVO) : that.viewObject_SponsorLoaderVO != null)) {
      view.setViewObject(viewObject_SponsorLoaderVO);
    }
  }

  @Override
  public void handlePostBind(SponsorLoaderWidget object, int position) {
    // The listener runs after the view object is bound, so it sees the widget's new state.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked again after the listener, so a listener that changes the model fails here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SponsorLoaderWidget_ onBind(OnModelBoundListener<SponsorLoaderWidget_, SponsorLoaderWidget> listener) {
    // onMutation comes before the field is written, so Epoxy can reject a change to a model that
    // is already added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SponsorLoaderWidget view) {
    // The base unbind runs before the listener is told.
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
  }

  @Override
  public SponsorLoaderWidget_ onUnbind(OnModelUnboundListener<SponsorLoaderWidget_, SponsorLoaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SponsorLoaderWidget view) {
    // The listener hears the change before the base model does.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public SponsorLoaderWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SponsorLoaderWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public SponsorLoaderWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<SponsorLoaderWidget_, SponsorLoaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SponsorLoaderWidget_ viewObject(SponsorLoaderVO viewObject) {
    // A null argument is rejected before bit 0 is set, so a failed call leaves the model without a
    // view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_SponsorLoaderVO = viewObject;
    return this;
  }

  public SponsorLoaderVO viewObject() {
    return viewObject_SponsorLoaderVO;
  }

  @Override
  public SponsorLoaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ layout(int layoutRes) {
    // Always throws: the widget is built in code and has no layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SponsorLoaderWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SponsorLoaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SponsorLoaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row takes every span of a grid; with totalSpanCount 3 it returns 3, so nothing shares
    // its line.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Always throws for the same reason as layout(int).
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SponsorLoaderWidget_ reset() {
    // Returns the model to its freshly built state: no listeners, no view object and bit 0 clear,
    // so addTo fails again until viewObject(...) is called.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_SponsorLoaderVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only another model of this class can be equal.
    if (!(o instanceof SponsorLoaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SponsorLoaderWidget_ that = (SponsorLoaderWidget_) o;
    // Listeners are compared by presence only, so two models with different listener instances but
    // the same view object are equal.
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
    // The view object is compared by SponsorLoaderVO.equals, with both sides null counting as
    // equal.
    if ((viewObject_SponsorLoaderVO != null ? !viewObject_SponsorLoaderVO.equals(that.viewObject_SponsorLoaderVO) : that.viewObject_SponsorLoaderVO != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, matching the presence check in equals; two
    // listeners set give two extra multiply-and-add rounds with 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The view object's own hash keeps equal view objects on equal hashes, as equals needs.
    result = 31 * result + (viewObject_SponsorLoaderVO != null ? viewObject_SponsorLoaderVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the view object followed by the base model's description.
    return "SponsorLoaderWidget_{" +
        "viewObject_SponsorLoaderVO=" + viewObject_SponsorLoaderVO +
        "}" + super.toString();
  }
}
