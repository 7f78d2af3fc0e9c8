/*
 * Describes one full-width search input row for an Epoxy list and creates the SearchInputWidget
 * view in code, not from a layout. Callers set viewObject, which is required, and optionally a
 * text-change callback, then add the model to an EpoxyController. Binding pushes both values onto
 * the view, and unbinding clears the callback again. Every setter calls onMutation, and equals and
 * hashCode compare only whether each field is null.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.search;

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

public class SearchInputWidget_ extends EpoxyModel<SearchInputWidget> implements GeneratedModel<SearchInputWidget>, SearchInputWidgetBuilder {
  private OnModelBoundListener<SearchInputWidget_, SearchInputWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SearchInputWidget_, SearchInputWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SearchInputWidget_, SearchInputWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SearchInputWidget_, SearchInputWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was assigned, and addTo checks it; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private SearchInputVO viewObject;

  /**
   * Optional and may stay null; bind passes it to the view as is.
   */
  private Function1<? super String, Unit> onTextChangeCallback = null;

  /**
   * Adding without first calling viewObject(...) throws, so a row can never be bound with an unset
   * view object.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  /**
   * The view is built without a layout resource, so it fills the parent's width and wraps its own
   * height.
   */
  @Override
  public SearchInputWidget buildView(ViewGroup parent) {
    SearchInputWidget v = new SearchInputWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Compares the model's current hash with the one Epoxy recorded at add time, so setting a field
   * after adding is caught before the view is bound.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SearchInputWidget view,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SearchInputWidget view) {
    super.bind(view);
    view.setViewObject(viewObject);
    view.setOnTextChangeCallback(onTextChangeCallback);
  }

  /**
   * Epoxy calls this when the view last showed another model. If that model is of a different
   * class, a full bind runs. Otherwise each value is set again only when its null-ness differs
   * from the previous model's. Two non-null values are treated as unchanged, matching equals.
   */
  @Override
  public void bind(SearchInputWidget view, EpoxyModel previousModel) {
    if (!(previousModel instanceof SearchInputWidget_)) {
      bind(view);
      return;
    }
    SearchInputWidget_ that = (SearchInputWidget_) previousModel;
    super.bind(view);
    if ((viewObject == null) != (that.viewObject == null)) {
      view.setViewObject(viewObject);
    }
    if ((onTextChangeCallback == null) != (that.onTextChangeCallback == null)) {
      view.setOnTextChangeCallback(onTextChangeCallback);
    }
  }

  /**
   * The bound listener runs first, then a second hash check catches any field change made during
   * bind or by that listener.
   */
  @Override
  public void handlePostBind(SearchInputWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation comes before the assignment, so changing a model that is already added fails before
   * any field changes.
   */
  @Override
  public SearchInputWidget_ onBind(
      OnModelBoundListener<SearchInputWidget_, SearchInputWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Clearing the callback means a recycled view no longer holds or calls this model's function.
   */
  @Override
  public void unbind(SearchInputWidget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    view.setOnTextChangeCallback(null);
  }

  @Override
  public SearchInputWidget_ onUnbind(
      OnModelUnboundListener<SearchInputWidget_, SearchInputWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The user listener is told first, then the base class handles the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, SearchInputWidget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public SearchInputWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SearchInputWidget_, SearchInputWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SearchInputWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public SearchInputWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SearchInputWidget_, SearchInputWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Null is rejected here, before bit 0 is set, so a required value that is set is never null.
   */
  @Override
  public SearchInputWidget_ viewObject(SearchInputVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public SearchInputVO viewObject() {
    return viewObject;
  }

  /**
   * Unlike viewObject, null is allowed here and marks no attribute bit.
   */
  @Override
  public SearchInputWidget_ onTextChangeCallback(
      Function1<? super String, Unit> onTextChangeCallback) {
    onMutation();
    this.onTextChangeCallback = onTextChangeCallback;
    return this;
  }

  public Function1<? super String, Unit> onTextChangeCallback() {
    return onTextChangeCallback;
  }

  @Override
  public SearchInputWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchInputWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SearchInputWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SearchInputWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SearchInputWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SearchInputWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Always throws, because this model's view is built in buildView and has no layout resource.
   */
  @Override
  public SearchInputWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SearchInputWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SearchInputWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SearchInputWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SearchInputWidget_ hide() {
    super.hide();
    return this;
  }

  /**
   * Always throws for the same reason as layout(int).
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns the model to its empty state, including the required-attribute bit, so viewObject must
   * be set again before the next addTo.
   */
  @Override
  public SearchInputWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onTextChangeCallback = null;
    super.reset();
    return this;
  }

  /**
   * Listeners, viewObject and the callback are compared by null-ness only, not by value. Two
   * models whose non-null view objects differ still count as equal, as long as the base class
   * fields match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchInputWidget_)) return false;
    if (!super.equals(o)) return false;
    SearchInputWidget_ that = (SearchInputWidget_) o;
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
    if ((viewObject == null) != (that.viewObject == null)) {
      return false;
    }
    if ((onTextChangeCallback == null) != (that.onTextChangeCallback == null)) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same null-ness flags as equals, so equal models hash alike. For example, with base
   * hash h and only viewObject set, the result is 31^6·h + 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? 1 : 0);
    result = 31 * result + (onTextChangeCallback != null ? 1 : 0);
    return result;
  }

  /**
   * Only viewObject is printed, followed by the base class text.
   */
  @Override
  public String toString() {
    return "SearchInputWidget_{"
        + "viewObject_SearchInputVO=" + viewObject
        + "}"
        + super.toString();
  }

  /**
   * Returning the full span count makes the row take a whole line in a grid layout.
   */
  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    return spanCount;
  }

  /**
   * Zero is returned instead of a layout id, since this model has none.
   */
  @Override
  protected int getViewType() {
    return 0;
  }
}
