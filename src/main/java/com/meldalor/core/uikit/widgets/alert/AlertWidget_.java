/*
 * Holds the attribute values for one AlertWidget row in an Epoxy list and pushes them onto the
 * view. Each builder setter calls onMutation before storing its value, and a bit set records that
 * the required viewObject was given, which addTo then enforces. Epoxy creates the view in
 * buildView and then calls bind. Bind either sets every attribute or, when given the previously
 * bound model, only those that differ, and unbind clears the click callbacks. equals and hashCode
 * compare data by value but callbacks only by whether they are set, which serves both diffing and
 * the checks that the model did not change after being added.
 */
package com.meldalor.core.uikit.widgets.alert;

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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for {@link AlertWidget}.
 */
@SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
public class AlertWidget_ extends EpoxyModel<AlertWidget> implements GeneratedModel<AlertWidget>, AlertWidgetBuilder {
  // This hook and the next three are set through onBind, onUnbind, onVisibilityStateChanged and
  // onVisibilityChanged, and reset clears them; equals and hashCode look only at whether each is
  // null.
  private OnModelBoundListener<AlertWidget_, AlertWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AlertWidget_, AlertWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AlertWidget_, AlertWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AlertWidget_, AlertWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;


  // Only bit 0 is set or read in this class, and it marks that viewObject has been given; reset
  // clears it again.
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(7);
  // Stays null until viewObject is called, and is compared with equals both when diffing binds and
  // in equals.
  private AlertVO viewObject_AlertVO;
  // The margins default to 0, are passed to the view as plain ints, and reset restores 0.
  private int startMargin_Int = 0;
  private int endMargin_Int = 0;
  // The click callbacks may stay null, and bind passes a null straight through to the view.
  private Function0<Unit> overallWidgetClickListener_Function0 = null;
  private Function0<Unit> onButtonClickListener_Function0 = null;
  private Function0<Unit> onIconClickListener_Function0 = null;
  private Function1<? super String,Unit> onUrlClickListener_Function1 = null;

  public AlertWidget_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base registration and debug validation run first, and then the required-attribute check.
    // A model built without viewObject, or reset without setting it again, throws here.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public AlertWidget buildView(ViewGroup parent) {
    // The view is built in code from the parent's context, because layout(int) and
    // getDefaultLayout both throw.
    AlertWidget v = new AlertWidget(parent.getContext());
    // The view fills the parent's width and wraps its content height.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AlertWidget object, final int position) {
    // Throws if the model's state differs from what it was when added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AlertWidget object) {
    super.bind(object);
    // A full bind sets every attribute, nulls included, so nothing left from an earlier model
    // stays on the view.
    object.setOnUrlClickListener(onUrlClickListener_Function1);
    object.setViewObject(viewObject_AlertVO);
    object.setEndMargin(endMargin_Int);
    object.setStartMargin(startMargin_Int);
    object.setOnIconClickListener(onIconClickListener_Function0);
    object.setOnButtonClickListener(onButtonClickListener_Function0);
    object.setOverallWidgetClickListener(overallWidgetClickListener_Function0);
  }

  @Override
  public void bind(AlertWidget object, EpoxyModel previousModel) {
    // Without a previous AlertWidget_ to compare against, the code falls back to a full bind.
    if (!(previousModel instanceof AlertWidget_)) {
      bind(object);
      return;
    }
    AlertWidget_ that = (AlertWidget_) previousModel;
    // Only attributes that differ from the previous model get their setter called; for example, if
    // only endMargin changed from 8 to 16, the only setter called is setEndMargin(16).
    super.bind(object);
    // Callbacks are compared only by whether they are set, so the setter runs just when one side
    // is null and the other is not.
    if ((onUrlClickListener_Function1 == null) != (that.onUrlClickListener_Function1 == null)) {
      object.setOnUrlClickListener(onUrlClickListener_Function1);
    }
    // This comparison is null-safe: two AlertVO instances that are equal by equals skip
    // setViewObject.
    if (viewObject_AlertVO != null ? !viewObject_AlertVO.equals(that.viewObject_AlertVO) : that.viewObject_AlertVO != null) {
      object.setViewObject(viewObject_AlertVO);
    }
    if (endMargin_Int != that.endMargin_Int) {
      object.setEndMargin(endMargin_Int);
    }
    if (startMargin_Int != that.startMargin_Int) {
      object.setStartMargin(startMargin_Int);
    }
    if ((onIconClickListener_Function0 == null) != (that.onIconClickListener_Function0 == null)) {
      object.setOnIconClickListener(onIconClickListener_Function0);
    }
    if ((onButtonClickListener_Function0 == null) != (that.onButtonClickListener_Function0 == null)) {
      object.setOnButtonClickListener(onButtonClickListener_Function0);
    }
    if ((overallWidgetClickListener_Function0 == null) != (that.overallWidgetClickListener_Function0 == null)) {
      object.setOverallWidgetClickListener(overallWidgetClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(final AlertWidget object, int position) {
    // The bound listener runs after bind, and the validation after it, so any change to the model
    // during the bind, including one made by the listener, is reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AlertWidget_ onBind(
      OnModelBoundListener<AlertWidget_, AlertWidget> listener) {
    // onMutation lets the base class refuse the change once the model has been added to a
    // controller, and each setter calls it before storing its value.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AlertWidget object) {
    // The user's unbind listener runs before the callbacks are cleared, so it still sees the view
    // as it was bound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callbacks means the view keeps none of this model's callbacks after unbind,
    // while the view object and margins stay as last set.
    object.setOverallWidgetClickListener(null);
    object.setOnButtonClickListener(null);
    object.setOnIconClickListener(null);
    object.setOnUrlClickListener(null);
  }

  @Override
  public AlertWidget_ onUnbind(
      OnModelUnboundListener<AlertWidget_, AlertWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final AlertWidget object) {
    // The user's listener runs before the base class handles the new state; onVisibilityChanged
    // below keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AlertWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AlertWidget_, AlertWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final AlertWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AlertWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AlertWidget_, AlertWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public AlertWidget_ viewObject(AlertVO viewObject) {
    // Null is rejected before the bit is set and before onMutation, so a rejected call leaves the
    // model unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Setting bit 0 satisfies the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_AlertVO = viewObject;
    return this;
  }

  public AlertVO viewObject() {
    return viewObject_AlertVO;
  }

  public AlertWidget_ startMargin(int startMargin) {
    onMutation();
    this.startMargin_Int = startMargin;
    return this;
  }

  public int startMargin() {
    return startMargin_Int;
  }

  public AlertWidget_ endMargin(int endMargin) {
    onMutation();
    this.endMargin_Int = endMargin;
    return this;
  }

  public int endMargin() {
    return endMargin_Int;
  }

  public AlertWidget_ overallWidgetClickListener(
      Function0<Unit> overallWidgetClickListener) {
    onMutation();
    this.overallWidgetClickListener_Function0 = overallWidgetClickListener;
    return this;
  }

  public Function0<Unit> overallWidgetClickListener() {
    return overallWidgetClickListener_Function0;
  }

  public AlertWidget_ onButtonClickListener(
      Function0<Unit> onButtonClickListener) {
    onMutation();
    this.onButtonClickListener_Function0 = onButtonClickListener;
    return this;
  }

  public Function0<Unit> onButtonClickListener() {
    return onButtonClickListener_Function0;
  }

  public AlertWidget_ onIconClickListener(Function0<Unit> onIconClickListener) {
    onMutation();
    this.onIconClickListener_Function0 = onIconClickListener;
    return this;
  }

  public Function0<Unit> onIconClickListener() {
    return onIconClickListener_Function0;
  }

  public AlertWidget_ onUrlClickListener(
      Function1<? super String,Unit> onUrlClickListener) {
    onMutation();
    this.onUrlClickListener_Function1 = onUrlClickListener;
    return this;
  }

  public Function1<? super String,Unit> onUrlClickListener() {
    return onUrlClickListener_Function1;
  }

  @Override
  public AlertWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AlertWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AlertWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AlertWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AlertWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AlertWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AlertWidget_ layout(int layoutRes) {
    // No layout resource is used for this model, so asking for one always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public AlertWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AlertWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public AlertWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AlertWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public AlertWidget_ reset() {
    // Every field returns to its initial default, so a reset model is in the same state as a newly
    // constructed one.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Once this bit is cleared, addTo throws again until viewObject is called.
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_AlertVO = null;
    startMargin_Int = 0;
    endMargin_Int = 0;

    overallWidgetClickListener_Function0 = null;
    onButtonClickListener_Function0 = null;
    onIconClickListener_Function0 = null;
    onUrlClickListener_Function1 = null;

    // The base fields are reset last.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AlertWidget_)) return false;
    // The base class fields are compared before this model's own fields.
    if (!super.equals(o)) return false;

    AlertWidget_ that = (AlertWidget_) o;

    // Listener fields count only by whether they are null, so two models with equal data and
    // different non-null lambdas are equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (viewObject_AlertVO != null ? !viewObject_AlertVO.equals(that.viewObject_AlertVO) : that.viewObject_AlertVO != null) return false;
    if (startMargin_Int != that.startMargin_Int) return false;
    if (endMargin_Int != that.endMargin_Int) return false;
    if ((overallWidgetClickListener_Function0 == null) != (that.overallWidgetClickListener_Function0 == null)) return false;
    if ((onButtonClickListener_Function0 == null) != (that.onButtonClickListener_Function0 == null)) return false;
    if ((onIconClickListener_Function0 == null) != (that.onIconClickListener_Function0 == null)) return false;
    if ((onUrlClickListener_Function1 == null) != (that.onUrlClickListener_Function1 == null)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies the running value by 31 and then adds the next part; a set listener
    // adds 1 and an unset one adds 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_AlertVO != null ? viewObject_AlertVO.hashCode() : 0);
    // Margins are added as raw ints, so a startMargin of 16 adds 16 after the multiplication.
    result = 31 * result + startMargin_Int;
    result = 31 * result + endMargin_Int;
    result = 31 * result + (overallWidgetClickListener_Function0 != null ? 1 : 0);
    result = 31 * result + (onButtonClickListener_Function0 != null ? 1 : 0);
    result = 31 * result + (onIconClickListener_Function0 != null ? 1 : 0);
    result = 31 * result + (onUrlClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object and the margins are printed, and the callbacks and listeners are left
    // out.
    return "AlertWidget_{" +
        "viewObject_AlertVO=" + viewObject_AlertVO +
        ", startMargin_Int=" + startMargin_Int +
        ", endMargin_Int=" + endMargin_Int +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The model always spans a whole grid row, so with a totalSpanCount of 4 it returns 4.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 rather than a layout id, since this model has no layout resource.
    return 0;
  }
}
