/*
 * Describes one full-width AboutLegalInfoWidget row for an Epoxy RecyclerView. Callers set a
 * required AboutLegalInfoVO and an optional age-click callback through chained setters, then add
 * the model to an EpoxyController. addTo rejects the model if viewObject was never set, which is
 * tracked by bit 0 of assignedAttributes. On bind the stored values are pushed onto the view; when
 * Epoxy supplies the previously bound model, only values that differ are re-applied. Every setter
 * calls onMutation before storing its value, and equals and hashCode compare viewObject by value
 * but compare listeners only by whether they are present.
 */
package com.solrerix.ui.about.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import kotlin.jvm.functions.Function0;

public class AboutLegalInfoWidgetModel_ extends EpoxyModel<AboutLegalInfoWidget> implements GeneratedModel<AboutLegalInfoWidget>, AboutLegalInfoWidgetModelBuilder {
  /**
   * Optional lifecycle callbacks set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; each is null until set and is cleared again by reset.
   */
  private OnModelBoundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set by viewObject(...), is checked by addTo and is cleared by reset.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  /**
   * Required by addTo, yet null until viewObject(...) is called and again after reset.
   */
  @NonNull
  private AboutLegalInfoVO viewObject;

  /**
   * Null means the widget is handed no age-click callback.
   */
  @Nullable
  private Function0<Unit> onAgeClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Runs after registration and debug validation, so a missing viewObject fails as soon as the
    // controller adds this model rather than later at bind time.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public AboutLegalInfoWidget buildView(ViewGroup parent) {
    // The view is built in code with full width and content height, which is why layout(...) and
    // getDefaultLayout() throw instead of returning a resource.
    AboutLegalInfoWidget riddleDetailsWidget = new AboutLegalInfoWidget(parent.getContext());
    riddleDetailsWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return riddleDetailsWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AboutLegalInfoWidget riddleDetailsWidget, final int position) {
    // Throws if a setter ran after addTo, because the controller's diff was computed from the
    // values the model had when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AboutLegalInfoWidget object) {
    super.bind(object);
    // A full bind applies both values, including a null callback.
    object.setViewObject(viewObject);
    object.setOnAgeClickListener(onAgeClickListener);
  }

  @Override
  public void bind(AboutLegalInfoWidget object, EpoxyModel previousModel) {
    // With no earlier model of this type there is nothing to compare, so every value is applied.
    if (!(previousModel instanceof AboutLegalInfoWidgetModel_)) {
      bind(object);
      return;
    }
    AboutLegalInfoWidgetModel_ that = (AboutLegalInfoWidgetModel_) previousModel;
    super.bind(object);
    // viewObject is compared with equals, so a new AboutLegalInfoVO equal to the old one skips
    // setViewObject.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Only a switch between null and non-null re-applies the callback; replacing one non-null
    // callback with another does not call the setter here, in line with equals.
    if ((onAgeClickListener == null) != (that.onAgeClickListener == null)) {
      object.setOnAgeClickListener(onAgeClickListener);
    }
  }

  @Override
  public void handlePostBind(final AboutLegalInfoWidget object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so it also catches a listener that changes the model during
    // the bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AboutLegalInfoWidgetModel_ onBind(
      OnModelBoundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> listener) {
    // onMutation is called before the field changes, as in every setter here.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AboutLegalInfoWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // The widget's callback is cleared on unbind so a recycled view stops holding this model's
    // callback; viewObject is left on the view.
    object.setOnAgeClickListener(null);
  }

  @Override
  public AboutLegalInfoWidgetModel_ onUnbind(
      OnModelUnboundListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AboutLegalInfoWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The caller's listener is notified before the base class handles the state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AboutLegalInfoWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AboutLegalInfoWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AboutLegalInfoWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AboutLegalInfoWidgetModel_, AboutLegalInfoWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ viewObject(@NonNull AboutLegalInfoVO viewObject) {
    // Null is rejected at run time because the @NonNull annotation alone does not stop a Java
    // caller from passing it.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  @Nullable
  public AboutLegalInfoVO viewObject() {
    return viewObject;
  }

  @Override
  public AboutLegalInfoWidgetModel_ onAgeClickListener(
      @Nullable Function0<Unit> onAgeClickListener) {
    onMutation();
    this.onAgeClickListener = onAgeClickListener;
    return this;
  }

  @Nullable
  public Function0<Unit> onAgeClickListener() {
    return onAgeClickListener;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ layout(@LayoutRes int layoutRes) {
    // Programmatic views have no layout resource, so any layout id is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public AboutLegalInfoWidgetModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AboutLegalInfoWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the full row; in a three-column grid it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public AboutLegalInfoWidgetModel_ reset() {
    // Returns the model to its starting state, including clearing bit 0, so addTo again requires a
    // new viewObject.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    viewObject = null;
    onAgeClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AboutLegalInfoWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AboutLegalInfoWidgetModel_ that = (AboutLegalInfoWidgetModel_) o;
    // Each listener counts only by presence, so two models that differ only in which non-null
    // callback they hold are equal, and Epoxy sees no change to rebind.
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
    // Same null-safe value comparison that bind uses to decide whether setViewObject must run.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onAgeClickListener == null) != (that.onAgeClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0 and viewObject adds its own hash, folded by the
    // multiply-by-31 step, so models that are equal also hash equally.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onAgeClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only viewObject from this class, followed by the base model's own text; listeners are
    // left out.
    return "AboutLegalInfoWidgetModel_{" +
        "viewObject_AboutLegalInfoVO=" + viewObject +
        "}" + super.toString();
  }
}
