/*
 * An Epoxy list model that carries one settings item's view object and four click callbacks into
 * an AvailabilityPeriodsSettingsItemWidget built in code. Callers chain the setters (viewObject,
 * the listener setters, id, show or hide), then addTo places the model in an EpoxyController, and
 * addTo requires viewObject to have been set. When a row appears, buildView creates the widget,
 * handlePreBind checks that the model is unchanged since it was added, bind pushes the fields into
 * the widget, handlePostBind runs the bound listener and checks again, and unbind clears the click
 * callbacks. Equality and hashing compare the view object by value but compare the callbacks only
 * by whether they are null, and these results feed the controller's change detection.
 */
package com.meldalor.availabilityperiods.impl.ui.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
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
import kotlin.jvm.functions.Function2;

public class AvailabilityPeriodsSettingsItemWidget_ extends EpoxyModel<AvailabilityPeriodsSettingsItemWidget> implements GeneratedModel<AvailabilityPeriodsSettingsItemWidget>, AvailabilityPeriodsSettingsItemWidgetBuilder {
  private OnModelBoundListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which attributes have been assigned. Only bit 0 is used: viewObject sets it, addTo
   * reads it and reset clears it. The 5 is only an initial capacity.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);
  private AvailabilityPeriodsSettingsItemVO viewObject_AvailabilityPeriodsSettingsItemVO = null;
  /**
   * Receives the item's view object and the DaySetting that was tapped. The other three callbacks
   * receive only the view object.
   */
  private Function2<? super AvailabilityPeriodsSettingsItemVO, ? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onWeekDayClickListener_Function2 = null;
  private Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onStartTimeClickListener_Function1 = null;
  private Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onFinishTimeClickListener_Function1 = null;
  private Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onDeleteClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This runs after super.addTo and the debug validation. A model whose viewObject was never
    // called therefore fails at the point it is added, not later when it is bound.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget buildView(ViewGroup parent) {
    // The widget is built directly from the parent's context, with no layout inflation. It fills
    // the parent's width and wraps its content's height.
    AvailabilityPeriodsSettingsItemWidget v_epoxyGeneratedModel = new AvailabilityPeriodsSettingsItemWidget(parent.getContext());
    v_epoxyGeneratedModel.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v_epoxyGeneratedModel;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AvailabilityPeriodsSettingsItemWidget object, final int position) {
    // Epoxy compares the model's current state with the state it recorded when the model was
    // added. Any setter called after addTo makes this throw with the given message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AvailabilityPeriodsSettingsItemWidget object) {
    // A full bind pushes every field, null callbacks included. That way a recycled widget never
    // keeps a callback from the row it showed before.
    super.bind(object);
    object.setOnDeleteClickListener(onDeleteClickListener_Function1);
    object.setOnStartTimeClickListener(onStartTimeClickListener_Function1);
    object.setOnWeekDayClickListener(onWeekDayClickListener_Function2);
    object.setViewObject(viewObject_AvailabilityPeriodsSettingsItemVO);
    object.setOnFinishTimeClickListener(onFinishTimeClickListener_Function1);
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  public void bind(AvailabilityPeriodsSettingsItemWidget object, EpoxyModel previousModel) {
    // A partial bind is only possible against a previous model of this same class. Any other
    // previous model, or null, falls back to the full bind.
    if (!(previousModel instanceof AvailabilityPeriodsSettingsItemWidget_)) {
      bind(object);
      return;
    }
    AvailabilityPeriodsSettingsItemWidget_ that = (AvailabilityPeriodsSettingsItemWidget_) previousModel;
    super.bind(object);
    // A callback is pushed only when exactly one of the old and new values is null. For example,
    // old null and new set pushes the new one. When both are set, no call is made and the widget
    // keeps whatever it already holds.
    if ((onDeleteClickListener_Function1 == null) != (that.onDeleteClickListener_Function1 == null)) {
      object.setOnDeleteClickListener(onDeleteClickListener_Function1);
    }
    if ((onStartTimeClickListener_Function1 == null) != (that.onStartTimeClickListener_Function1 == null)) {
      object.setOnStartTimeClickListener(onStartTimeClickListener_Function1);
    }
    if ((onWeekDayClickListener_Function2 == null) != (that.onWeekDayClickListener_Function2 == null)) {
      object.setOnWeekDayClickListener(onWeekDayClickListener_Function2);
    }
    // A null-safe equals check. If the old and new view objects are equal, setViewObject is
    // skipped. If one is null and the other is not, they count as different and the new value is
    // pushed.
    if (viewObject_AvailabilityPeriodsSettingsItemVO != null ? !viewObject_AvailabilityPeriodsSettingsItemVO.equals(that.viewObject_AvailabilityPeriodsSettingsItemVO) : that.viewObject_AvailabilityPeriodsSettingsItemVO != null) {
      object.setViewObject(viewObject_AvailabilityPeriodsSettingsItemVO);
    }
    if ((onFinishTimeClickListener_Function1 == null) != (that.onFinishTimeClickListener_Function1 == null)) {
      object.setOnFinishTimeClickListener(onFinishTimeClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(AvailabilityPeriodsSettingsItemWidget object, int position) {
    // The bound listener runs before the second validation. A change made to the model inside that
    // listener is therefore caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onBind(
      OnModelBoundListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> listener) {
    // Every setter calls onMutation before it assigns. Epoxy uses this call to reject changes to a
    // model that is already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AvailabilityPeriodsSettingsItemWidget object) {
    // The unbound listener fires first, while the widget still holds its callbacks. The callbacks
    // are cleared next so a recycled widget cannot invoke this row's lambdas. The view object is
    // left in place.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnWeekDayClickListener(null);
    object.setOnStartTimeClickListener(null);
    object.setOnFinishTimeClickListener(null);
    object.setOnDeleteClickListener(null);
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onUnbind(
      OnModelUnboundListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AvailabilityPeriodsSettingsItemWidget object) {
    // The caller's listener is notified before the base class handles the visibility state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int offsetHeight, int offsetWidth, AvailabilityPeriodsSettingsItemWidget object) {
    // Same order as above: the caller's listener first, then the base class, with all four
    // measurements passed on unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, offsetHeight, offsetWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetHeight, offsetWidth, object);
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AvailabilityPeriodsSettingsItemWidget_, AvailabilityPeriodsSettingsItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ viewObject(AvailabilityPeriodsSettingsItemVO viewObject) {
    // Null is rejected here, so bit 0 is set only after a non-null view object has been supplied.
    // This is the only required attribute.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_AvailabilityPeriodsSettingsItemVO = viewObject;
    return this;
  }

  /**
   * Plain getter. It returns null until viewObject has been called, or after reset.
   */
  public AvailabilityPeriodsSettingsItemVO viewObject() {
    return viewObject_AvailabilityPeriodsSettingsItemVO;
  }

  /**
   * Unlike viewObject, the callback setters accept null and mark no attribute bit. Passing null
   * simply leaves that action without a handler.
   */
  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onWeekDayClickListener(
      Function2<? super AvailabilityPeriodsSettingsItemVO, ? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onWeekDayClickListener) {
    onMutation();
    this.onWeekDayClickListener_Function2 = onWeekDayClickListener;
    return this;
  }

  public Function2<? super AvailabilityPeriodsSettingsItemVO, ? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onWeekDayClickListener() {
    return onWeekDayClickListener_Function2;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onStartTimeClickListener(
      Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onStartTimeClickListener) {
    onMutation();
    this.onStartTimeClickListener_Function1 = onStartTimeClickListener;
    return this;
  }

  public Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onStartTimeClickListener() {
    return onStartTimeClickListener_Function1;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onFinishTimeClickListener(
      Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onFinishTimeClickListener) {
    onMutation();
    this.onFinishTimeClickListener_Function1 = onFinishTimeClickListener;
    return this;
  }

  public Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onFinishTimeClickListener() {
    return onFinishTimeClickListener_Function1;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ onDeleteClickListener(
      Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onDeleteClickListener) {
    onMutation();
    this.onDeleteClickListener_Function1 = onDeleteClickListener;
    return this;
  }

  public Function1<? super AvailabilityPeriodsSettingsItemVO, Unit> onDeleteClickListener() {
    return onDeleteClickListener_Function1;
  }

  /**
   * Each id overload passes its arguments to the base model and returns this typed model, so
   * chained calls keep access to the setters above.
   */
  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ layout(@LayoutRes int layoutRes) {
    // The widget is created in code by buildView, so a layout resource has nothing to inflate.
    // Calling this always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    // Delegates to the base class. This override returns the concrete type so the call can sit
    // inside a chain.
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ show() {
    // show, show(boolean) and hide only pass through to the base class and return this for
    // chaining.
    super.show();
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes the full span count it is given. For example, in a grid of 3 columns
    // the result is 3, whatever the position or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 because the model has no layout resource to report as its type.
    return 0;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Throws for the same reason as layout(int): there is no layout resource for a view built in
    // code.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public AvailabilityPeriodsSettingsItemWidget_ reset() {
    // Every field goes back to its initial null or empty value, including the assignment bits. A
    // reset model therefore fails in addTo until viewObject is called again. The base class state
    // is reset last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_AvailabilityPeriodsSettingsItemVO = null;
    onWeekDayClickListener_Function2 = null;
    onStartTimeClickListener_Function1 = null;
    onFinishTimeClickListener_Function1 = null;
    onDeleteClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AvailabilityPeriodsSettingsItemWidget_)) {
      return false;
    }
    // The base class comparison runs before any field check, so two models with different base
    // state are unequal even when all fields here match.
    if (!super.equals(o)) {
      return false;
    }
    AvailabilityPeriodsSettingsItemWidget_ that = (AvailabilityPeriodsSettingsItemWidget_) o;
    // Listeners count as equal whenever both are null or both are non-null. Two different non-null
    // lambdas therefore never make two models unequal.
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
    // The view object is the only field compared by value, using the same null-safe pattern as the
    // partial bind.
    if (viewObject_AvailabilityPeriodsSettingsItemVO != null ? !viewObject_AvailabilityPeriodsSettingsItemVO.equals(that.viewObject_AvailabilityPeriodsSettingsItemVO) : that.viewObject_AvailabilityPeriodsSettingsItemVO != null) {
      return false;
    }
    if ((onWeekDayClickListener_Function2 == null) != (that.onWeekDayClickListener_Function2 == null)) {
      return false;
    }
    if ((onStartTimeClickListener_Function1 == null) != (that.onStartTimeClickListener_Function1 == null)) {
      return false;
    }
    if ((onFinishTimeClickListener_Function1 == null) != (that.onFinishTimeClickListener_Function1 == null)) {
      return false;
    }
    if ((onDeleteClickListener_Function1 == null) != (that.onDeleteClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step computes result = 31 * result + term. Listeners contribute 1 if present and 0 if
    // absent, matching equals. For example, with a base hash of 0 and only the bound listener set,
    // this step gives 31*0+1 = 1 and the next gives 31*1+0 = 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The view object adds its own hash, or 0 when null. Equal view objects therefore give equal
    // results, as equals requires.
    result = 31 * result + (viewObject_AvailabilityPeriodsSettingsItemVO != null ? viewObject_AvailabilityPeriodsSettingsItemVO.hashCode() : 0);
    result = 31 * result + (onWeekDayClickListener_Function2 != null ? 1 : 0);
    result = 31 * result + (onStartTimeClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onFinishTimeClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onDeleteClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's own string. The callbacks are
    // left out.
    return "AvailabilityPeriodsSettingsItemWidget_{" +
        "viewObject_AvailabilityPeriodsSettingsItemVO=" + viewObject_AvailabilityPeriodsSettingsItemVO +
        "}" + super.toString();
  }
}
