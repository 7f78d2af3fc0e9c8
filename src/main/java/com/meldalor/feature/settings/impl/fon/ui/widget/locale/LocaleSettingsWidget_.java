/*
 * Wraps a LocaleStateVO and a Locale callback into an Epoxy model that builds a
 * LocaleSettingsWidget in code and pushes those two values into it. A controller calls addTo,
 * which rejects the model unless viewObject was set. Epoxy then calls buildView for each new view,
 * bind or the diffing bind to copy values, handlePostBind to run the bound listener and
 * afterPropsSet, and unbind to drop the callback. Every setter calls onMutation before writing,
 * which the validation calls rely on to catch changes made after the model was added. equals and
 * hashCode compare the view object by value but listeners and callback only by presence, and this
 * shapes which changes the diffing bind pushes to the view.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.settings.impl.fon.ui.vo.LocaleStateVO;

import java.util.BitSet;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model that builds and binds a programmatically created {@link LocaleSettingsWidget}.
 *
 * @see LocaleSettingsWidgetBuilder
 */
public class LocaleSettingsWidget_ extends EpoxyModel<LocaleSettingsWidget> implements GeneratedModel<LocaleSettingsWidget>, LocaleSettingsWidgetBuilder {
  private OnModelBoundListener<LocaleSettingsWidget_, LocaleSettingsWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LocaleSettingsWidget_, LocaleSettingsWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks that viewObject has been set; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private LocaleStateVO viewObject_LocaleStateVO;
  /**
   * Receives a Locale from the widget; only whether it is null takes part in equals, hashCode and
   * the diffing bind.
   */
  private Function1<? super Locale, Unit> callback_Function1LocaleUnit;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug validation runs before the required-value check, so both apply on every add.
    addWithDebugValidation(controller);
    // A model whose viewObject was never set fails here, when it is added, instead of later when a
    // view is bound.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }

  }

  @Override
  public LocaleSettingsWidget buildView(ViewGroup parent) {
    LocaleSettingsWidget view = new LocaleSettingsWidget(parent.getContext());
    // Full parent width and content height, set here because no inflated layout supplies params
    // for this view.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LocaleSettingsWidget object,
      final int position) {
    // Throws if a setter was called after addTo, since each setter calls onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  // region impl Setters
  @Override
  public void bind(LocaleSettingsWidget object) {
    super.bind(object);
    // Both values are copied on a full bind; callback may be null, and then the widget gets null.
    object.setViewObject(viewObject_LocaleStateVO);

    object.setCallback(callback_Function1LocaleUnit);
  }

  @Override
  public void bind(LocaleSettingsWidget object, EpoxyModel previousModel) {
    // A null previous model also fails instanceof, so it falls back to the full bind.
    if (!(previousModel instanceof LocaleSettingsWidget_)) {
      bind(object);
      return;
    }

    LocaleSettingsWidget_ that = (LocaleSettingsWidget_) previousModel;
    super.bind(object);
    // The view object is re-sent only when it differs by equals; two equal LocaleStateVO instances
    // skip setViewObject, so the widget keeps the one it already has.
    if (viewObject_LocaleStateVO != null ? !viewObject_LocaleStateVO.equals(that.viewObject_LocaleStateVO) : that.viewObject_LocaleStateVO != null) {
      object.setViewObject(viewObject_LocaleStateVO);
    }

    // Matching equals, callbacks are compared only by whether they are null, so when both models
    // hold one the view keeps the callback from the earlier bind.
    if ((callback_Function1LocaleUnit == null) != (that.callback_Function1LocaleUnit == null)) {
      object.setCallback(callback_Function1LocaleUnit);
    }
  }

  @Override
  public void handlePostBind(LocaleSettingsWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the validation below, so a listener that mutates the model
      // triggers the exception.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after every property and the listener, so the widget can act on the full set of
    // values at once.
    object.afterPropsSet();
  }

  @Override
  public LocaleSettingsWidget_ onBind(
      OnModelBoundListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener) {
    // Recording the mutation first lets the add-time validation flag a listener swap made after
    // addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LocaleSettingsWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback keeps a recycled view from invoking a callback that belongs to this
    // model.
    object.setCallback(null);
  }

  @Override
  public LocaleSettingsWidget_ onUnbind(
      OnModelUnboundListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LocaleSettingsWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The model's listener is notified before the base class handles the same state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LocaleSettingsWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LocaleSettingsWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The caller's listener sees the visibility figures first, then the base class receives the
      // same values.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LocaleSettingsWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LocaleSettingsWidget_, LocaleSettingsWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LocaleSettingsWidget_ viewObject(LocaleStateVO viewObject) {
    // Null is rejected before bit 0 is set, so a failed call leaves the required flag unset.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_LocaleStateVO = viewObject;
    return this;
  }

  public LocaleStateVO viewObject() {
    return viewObject_LocaleStateVO;
  }

  @Override
  public LocaleSettingsWidget_ callback(Function1<? super Locale, Unit> callback) {
    // Unlike viewObject, null is accepted here and simply clears the callback.
    onMutation();
    this.callback_Function1LocaleUnit = callback;
    return this;
  }

  public Function1<? super Locale, Unit> callback() {
    return callback_Function1LocaleUnit;
  }

  // endregion

  @Override
  public LocaleSettingsWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ layout(int layoutRes) {
    // The view is built in buildView, so a layout resource has nothing to inflate.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public LocaleSettingsWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning totalSpanCount makes the widget fill a whole row; with 4 spans it takes all 4,
    // whatever position or item count is.
    return totalSpanCount;
  }

  @Override
  public LocaleSettingsWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public LocaleSettingsWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LocaleSettingsWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    // Returns 0 because no layout resource id exists to serve as the view type.
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Same reason as layout: the view comes from buildView, not from a resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public LocaleSettingsWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the bits means viewObject must be set again before the next addTo, or it throws.
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_LocaleStateVO = null;
    callback_Function1LocaleUnit = null;
    // The base reset runs after the model's own fields are cleared.
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LocaleSettingsWidget_)) return false;
    // The base comparison runs first, before any field here is checked.
    if (!super.equals(o)) return false;
    LocaleSettingsWidget_ that = (LocaleSettingsWidget_) o;
    // Listeners count as equal whenever both are set or both are null, whatever their contents.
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
    // LocaleStateVO equality is the only value comparison in this method.
    if (viewObject_LocaleStateVO != null ? !viewObject_LocaleStateVO.equals(that.viewObject_LocaleStateVO) : that.viewObject_LocaleStateVO != null) {
      return false;
    }
    if ((callback_Function1LocaleUnit == null) != (that.callback_Function1LocaleUnit == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals, so equal models always hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The view object's own hash is used, matching its value comparison in equals.
    result = 31 * result + (viewObject_LocaleStateVO != null ? viewObject_LocaleStateVO.hashCode() : 0);
    result = 31 * result + (callback_Function1LocaleUnit != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed here; the base class string follows the closing brace.
    return "LocaleSettingsWidget_{" +
        "viewObject_LocaleStateVO=" + viewObject_LocaleStateVO +
        "}" + super.toString();
  }
}
