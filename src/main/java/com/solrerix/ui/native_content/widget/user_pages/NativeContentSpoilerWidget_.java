/*
 * Describes a full-width spoiler row for an Epoxy list, built in code rather than from a layout,
 * and feeds it a required view object and an optional content builder. The fluent setters call
 * onMutation and record the required property in a bit set, and addTo refuses the model if that
 * property was never set. On bind, the model copies properties to the view, or only the changed
 * ones when a previous model of the same class is given. It then runs the bound listener, checks
 * nothing changed, and calls afterPropsSet. equals and hashCode compare the view object by value
 * but the builder and listeners only by presence, which decides when Epoxy rebinds.
 */
package com.solrerix.ui.native_content.widget.user_pages;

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
 * Generated file. Do not modify! 
 */
public class NativeContentSpoilerWidget_ extends EpoxyModel<NativeContentSpoilerWidget>
    implements GeneratedModel<NativeContentSpoilerWidget>, NativeContentSpoilerWidgetBuilder {
  private OnModelBoundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was set; reset clears it, so a reused model must receive
   * viewObject again before it is added.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private NativeContentSpoilerVO viewObject_NativeContentSpoilerVO;
  /**
   * Optional, so it defaults to null and its setter accepts null.
   */
  private INativeContentBuilder nativeContentBuilder_INativeContentBuilder = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's current state so later validateStateHasNotChangedSinceAdded calls can
    // detect setters run after this point.
    addWithDebugValidation(controller);

    // The check runs after the add above, so a model missing viewObject is already in the
    // controller when this exception is thrown.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeContentSpoilerWidget buildView(ViewGroup parent) {
    NativeContentSpoilerWidget v = new NativeContentSpoilerWidget(parent.getContext());
    // Fills the parent's width and wraps its content height; margin params allow margins to be
    // applied by the parent.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeContentSpoilerWidget object, final int position) {
    // Throws if any setter ran between addTo and this bind, comparing against the state recorded
    // in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentSpoilerWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_NativeContentSpoilerVO);
    object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
  }

  @Override
  public void bind(NativeContentSpoilerWidget object, EpoxyModel previousModel) {
    // A null previous model or one of another class gets a full bind, setting both properties
    // unconditionally.
    if (!(previousModel instanceof NativeContentSpoilerWidget_)) {
      bind(object);
      return;
    }
    NativeContentSpoilerWidget_ that = (NativeContentSpoilerWidget_) previousModel;
    super.bind(object);
    // Calls setViewObject only when the value differs by equals; for example, an equal view object
    // from the previous model skips the call and leaves the view as it is.
    if ((viewObject_NativeContentSpoilerVO != null ? !viewObject_NativeContentSpoilerVO.equals(that.viewObject_NativeContentSpoilerVO) : that.viewObject_NativeContentSpoilerVO != null)) {
      object.setViewObject(viewObject_NativeContentSpoilerVO);
    }
    // The builder is diffed only by nullness, so replacing one non-null builder with another
    // non-null builder does not call setNativeContentBuilder here, while a change from null to
    // set, or back, does.
    if (((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null))) {
      object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
    }
  }

  @Override
  public void handlePostBind(NativeContentSpoilerWidget object, int position) {
    // The bound listener sees the view after the properties are set but before afterPropsSet runs.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs after either bind path, so the view can act once every property for this bind has been
    // applied.
    object.afterPropsSet();
  }

  @Override
  public NativeContentSpoilerWidget_ onBind(
      OnModelBoundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener) {
    // Lets Epoxy detect this change if the model was already added to a controller; each setter
    // below does the same before storing.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentSpoilerWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the builder is cleared on unbind; the view object stays on the view until the next bind
    // replaces it.
    object.setNativeContentBuilder(null);
  }

  @Override
  public NativeContentSpoilerWidget_ onUnbind(
      OnModelUnboundListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      NativeContentSpoilerWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // The listener is notified before the base class handles the new state; the visibility-change
    // override below uses the same order.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentSpoilerWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener
      ) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeContentSpoilerWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentSpoilerWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentSpoilerWidget_, NativeContentSpoilerWidget> listener
      ) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView, so this model has no layout resource and any request for one
    // fails.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NativeContentSpoilerWidget_ viewObject(
      NativeContentSpoilerVO viewObject) {
    // Rejects null before touching the bit set, so a failed call leaves the earlier value and the
    // assigned flag unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_NativeContentSpoilerVO = viewObject;
    return this;
  }

  public NativeContentSpoilerVO viewObject() {
    return viewObject_NativeContentSpoilerVO;
  }

  @Override
  public NativeContentSpoilerWidget_ nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder) {
    onMutation();
    // Passing null clears the builder; on a diffing bind, the change in nullness makes the view
    // receive null.
    this.nativeContentBuilder_INativeContentBuilder = nativeContentBuilder;
    return this;
  }

  public INativeContentBuilder nativeContentBuilder() {
    return nativeContentBuilder_INativeContentBuilder;
  }

  /**
   * Each id overload delegates to the base class and returns this so chained calls keep this
   * model's type.
   */
  @Override
  public NativeContentSpoilerWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ layout(int layoutRes) {
    // Layout resources are refused for the same reason as in getDefaultLayout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }


  @Override
  public NativeContentSpoilerWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public NativeContentSpoilerWidget_ reset() {
    // Clears listeners, properties and the assigned flag before the base reset, returning the
    // model to its unset state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_NativeContentSpoilerVO = null;
    nativeContentBuilder_INativeContentBuilder = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NativeContentSpoilerWidget_)) return false;
    // The base class compares its own fields first; the checks below cover only this model's
    // properties.
    if (!super.equals(o)) return false;
    NativeContentSpoilerWidget_ that = (NativeContentSpoilerWidget_) o;
    // Listeners count only by presence, so two models with different non-null bound listeners are
    // still equal.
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
    if ((viewObject_NativeContentSpoilerVO != null ? !viewObject_NativeContentSpoilerVO.equals(that.viewObject_NativeContentSpoilerVO) : that.viewObject_NativeContentSpoilerVO != null)) {
      return false;
    }
    if (((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null))) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals: presence flags add 1 or 0, and only the view object contributes its own
    // hash; with only the view object set to hash h and base hash s, the result is
    // (s*31^4*31+h)*31 in wrapping int arithmetic.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (viewObject_NativeContentSpoilerVO != null ? viewObject_NativeContentSpoilerVO.hashCode() : 0);
    _result = 31 * _result + (nativeContentBuilder_INativeContentBuilder == null ? 0 : 1);
    return _result;
  }

  @Override
  public String toString() {
    // Listeners are left out; the builder is printed through its own toString, or as null.
    return "NativeContentSpoilerWidget_{" +
        "viewObject_NativeContentSpoilerVO=" + viewObject_NativeContentSpoilerVO +
        ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder_INativeContentBuilder +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Always takes the whole row; with spanCount 3 the item spans all 3 columns unless a span-size
    // override callback is set.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
