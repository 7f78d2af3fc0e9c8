/*
 * Epoxy model that drives an AboutItemWidget from an AboutItemVO plus an optional click callback,
 * together with optional bind, unbind and visibility listeners. Setters record values, call
 * onMutation and return this for chaining, while addTo refuses a model whose view object was never
 * set. Bind copies the state onto the widget, and the diff overload touches only what changed
 * since the previous model. Equality and hashing compare the view object by value and every
 * callback only by whether it is present, so swapping one non-null callback for another does not
 * count as a change.
 */
package com.solrerix.ui.about.widget;

import android.view.ViewGroup;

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
import kotlin.jvm.functions.Function1;

public class AboutItemWidgetModel_ extends EpoxyModel<AboutItemWidget> implements GeneratedModel<AboutItemWidget>, AboutItemWidgetModelBuilder {
  private OnModelBoundListener<AboutItemWidgetModel_, AboutItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AboutItemWidgetModel_, AboutItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AboutItemWidgetModel_, AboutItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AboutItemWidgetModel_, AboutItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was called; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private AboutItemVO viewObject_AboutItemVO;
  private Function1<? super AboutItemVO, Unit> onItemClickListener_Function1;

  /**
   * The view object is required: a model added without it, or after reset, fails here with
   * IllegalStateException.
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
   * The widget is built in code rather than from a layout resource, at full parent width with
   * height wrapping its content.
   */
  @Override
  public AboutItemWidget buildView(ViewGroup parent) {
    AboutItemWidget v = new AboutItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Before binding, this checks that the model has not been changed since it was added to the
   * controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AboutItemWidget dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * A full bind applies both values, including a null click listener.
   */
  @Override
  public void bind(AboutItemWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_AboutItemVO);
    object.setOnItemClickListener(onItemClickListener_Function1);
  }

  /**
   * This diff bind is used when the previous model is of the same class; otherwise it falls back
   * to a full bind. The click listener is reapplied only when it goes from set to unset or the
   * reverse.
   */
  @Override
  public void bind(AboutItemWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof AboutItemWidgetModel_)) {
      bind(object);
      return;
    }
    AboutItemWidgetModel_ that = (AboutItemWidgetModel_) previousModel;
    super.bind(object);
    if (viewObject_AboutItemVO != null ? !viewObject_AboutItemVO.equals(that.viewObject_AboutItemVO) : that.viewObject_AboutItemVO != null) {
      object.setViewObject(viewObject_AboutItemVO);
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
  }

  /**
   * The bound listener runs first, and the check afterwards catches any change it or the bind made
   * to the model.
   */
  @Override
  public void handlePostBind(AboutItemWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * onMutation runs before each assignment so the base model can reject changes made after the
   * model was added to a controller.
   */
  @Override
  public AboutItemWidgetModel_ onBind(
      OnModelBoundListener<AboutItemWidgetModel_, AboutItemWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Clearing the click listener on unbind stops a recycled widget from invoking this model's
   * callback.
   */
  @Override
  public void unbind(AboutItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnItemClickListener(null);
  }

  @Override
  public AboutItemWidgetModel_ onUnbind(
      OnModelUnboundListener<AboutItemWidgetModel_, AboutItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The registered listener sees the new state before the base model handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, AboutItemWidget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public AboutItemWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AboutItemWidgetModel_, AboutItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AboutItemWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public AboutItemWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AboutItemWidgetModel_, AboutItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AboutItemWidgetModel_ viewObject(@NonNull AboutItemVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_AboutItemVO = viewObject;
    return this;
  }

  public AboutItemVO viewObject() {
    return viewObject_AboutItemVO;
  }

  /**
   * This is optional and may be null; addTo does not check it.
   */
  @Override
  public AboutItemWidgetModel_ onItemClickListener(
      Function1<? super AboutItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public Function1<? super AboutItemVO, Unit> onItemClickListener() {
    return onItemClickListener_Function1;
  }

  /**
   * Each id overload delegates to the base model and returns this for chaining.
   */
  @Override
  public AboutItemWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2Args) {
    super.id(key1, key2Args);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * Layout resources are rejected because buildView creates the widget in code.
   */
  @Override
  public AboutItemWidgetModel_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public AboutItemWidgetModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The item takes a whole row in a grid, so with 4 total spans it returns 4.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public AboutItemWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AboutItemWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AboutItemWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns every field to its unset state, so viewObject must be set again before the next addTo.
   */
  @Override
  public AboutItemWidgetModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_AboutItemVO = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Callbacks are compared by presence only, and the view object by equals, so two models
   * differing only in which click lambda they hold are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AboutItemWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AboutItemWidgetModel_ that = (AboutItemWidgetModel_) o;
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
    if (viewObject_AboutItemVO != null ? !viewObject_AboutItemVO.equals(that.viewObject_AboutItemVO) : that.viewObject_AboutItemVO != null) {
      return false;
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  /**
   * This matches equals: each callback adds 1 if present and 0 if absent. For example, with only a
   * bound listener set and no view object, the steps after super.hashCode() add 1, then 0, 0, 0, 0
   * and 0, each after multiplying by 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_AboutItemVO != null ? viewObject_AboutItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  /**
   * Only the view object is printed here; callbacks are left out.
   */
  @Override
  public String toString() {
    return "AboutItemWidgetModel_{" +
        "viewObject_AboutItemVO=" + viewObject_AboutItemVO +
        "}" + super.toString();
  }
}
