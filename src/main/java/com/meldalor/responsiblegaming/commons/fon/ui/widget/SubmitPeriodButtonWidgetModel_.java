/*
 * Describes one Epoxy list item that shows a SubmitPeriodButtonWidget built in code, stretched to
 * full width with wrapped height. A controller sets a required view object and an optional click
 * callback through chained setters. Each setter calls onMutation so that Epoxy can catch changes
 * made after the model is added, and addTo rejects a model whose view object was never set. bind
 * pushes both values into the widget; the two-argument bind updates only what differs from the
 * previous model, and unbind clears the callback. equals and hashCode feed Epoxy's diffing,
 * comparing the view object by value but the listeners and callback only by whether they are
 * present.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget;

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

public class SubmitPeriodButtonWidgetModel_ extends EpoxyModel<SubmitPeriodButtonWidget>
    implements GeneratedModel<SubmitPeriodButtonWidget>, SubmitPeriodButtonWidgetModelBuilder {
  private OnModelBoundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> onModelBoundListener;
  private OnModelUnboundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that viewObject was assigned; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private SubmitPeriodButtonVO viewObject_SubmitPeriodButtonVO;

  /**
   * Optional; a null value is passed through to the widget as no click handler.
   */
  private Function0<Unit> onSubmitTicketClickListener_Function0 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Epoxy records the model's state here so that handlePreBind and handlePostBind can later
    // detect changes made after adding.
    addWithDebugValidation(controller);
    // A missing view object fails when the model is added, rather than as a null reaching the
    // widget during bind.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SubmitPeriodButtonWidget buildView(ViewGroup parent) {
    SubmitPeriodButtonWidget v = new SubmitPeriodButtonWidget(parent.getContext());
    // With MATCH_PARENT width and WRAP_CONTENT height, the widget fills the row horizontally and
    // sizes its height to its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SubmitPeriodButtonWidget object,
      final int position) {
    // Compares the current state with the state recorded in addTo, so a setter called between
    // adding and binding throws with the adapter position in the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SubmitPeriodButtonWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_SubmitPeriodButtonVO);
    object.setOnSubmitTicketClickListener(onSubmitTicketClickListener_Function0);
  }

  @Override
  public void bind(SubmitPeriodButtonWidget object, EpoxyModel previousModel) {
    // A previous model of another class has no comparable fields, so a full bind is done instead.
    if (!(previousModel instanceof SubmitPeriodButtonWidgetModel_)) {
      bind(object);
      return;
    }
    SubmitPeriodButtonWidgetModel_ that = (SubmitPeriodButtonWidgetModel_) previousModel;
    super.bind(object);
    // This is a null-safe inequality. If both are null, nothing is set. If this one is non-null
    // and the previous one is null or unequal, the widget receives the new view object.
    if ((viewObject_SubmitPeriodButtonVO != null ? !viewObject_SubmitPeriodButtonVO.equals(that.viewObject_SubmitPeriodButtonVO) : that.viewObject_SubmitPeriodButtonVO != null)) {
      object.setViewObject(viewObject_SubmitPeriodButtonVO);
    }
    // The callback is compared only by nullness. Only a switch between null and non-null calls the
    // setter again; a different non-null callback does not.
    if ((onSubmitTicketClickListener_Function0 == null) != (that.onSubmitTicketClickListener_Function0 == null)) {
      object.setOnSubmitTicketClickListener(onSubmitTicketClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(final SubmitPeriodButtonWidget object, final int position) {
    // The bound listener runs before the second validation, so a listener that mutates this model
    // makes that validation throw.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ onBind(
      OnModelBoundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> listener) {
    // Every setter calls onMutation before storing its value so that Epoxy can reject changes to a
    // model that is already added to a controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(SubmitPeriodButtonWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clearing the callback keeps a recycled widget from invoking this model's callback once
    // another model uses it.
    object.setOnSubmitTicketClickListener(null);
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ onUnbind(
      OnModelUnboundListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SubmitPeriodButtonWidget object) {
    // The listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SubmitPeriodButtonWidget object) {
    if (onModelVisibilityChangedListener != null) {
      // Percentages and pixel sizes are forwarded unchanged to the listener, then to the base
      // class.
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SubmitPeriodButtonWidgetModel_, SubmitPeriodButtonWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ viewObject(SubmitPeriodButtonVO viewObject) {
    // Null is refused here, so a set bit 0 always comes with a non-null view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject_SubmitPeriodButtonVO = viewObject;
    return this;
  }

  public SubmitPeriodButtonVO viewObject() {
    return viewObject_SubmitPeriodButtonVO;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ onSubmitTicketClickListener(
      Function0<Unit> onSubmitTicketClickListener) {
    onMutation();
    this.onSubmitTicketClickListener_Function0 = onSubmitTicketClickListener;
    return this;
  }

  public Function0<Unit> onSubmitTicketClickListener() {
    return onSubmitTicketClickListener_Function0;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(Number... arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(CharSequence arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(CharSequence arg0, CharSequence... arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ id(CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ layout(int arg0) {
    // The view comes from buildView, so any layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy would use this as the layout when none was set; here it always throws, for the same
    // reason as layout.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SubmitPeriodButtonWidgetModel_ reset() {
    // After reset, all fields and the assigned bit are cleared, so addTo throws again until
    // viewObject is called.
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject_SubmitPeriodButtonVO = null;
    onSubmitTicketClickListener_Function0 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SubmitPeriodButtonWidgetModel_)) return false;
    if (!super.equals(o)) return false;
    SubmitPeriodButtonWidgetModel_ that = (SubmitPeriodButtonWidgetModel_) o;
    // Listeners count as equal whenever both are null or both are non-null; their identity is
    // ignored.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if ((viewObject_SubmitPeriodButtonVO != null ? !viewObject_SubmitPeriodButtonVO.equals(that.viewObject_SubmitPeriodButtonVO) : that.viewObject_SubmitPeriodButtonVO != null)) {
      return false;
    }
    if ((onSubmitTicketClickListener_Function0 == null) != (that.onSubmitTicketClickListener_Function0 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so that equal models hash alike. Each listener adds 1 if present and 0 if
    // absent, and the view object adds its own hashCode or 0.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject_SubmitPeriodButtonVO != null ? viewObject_SubmitPeriodButtonVO.hashCode() : 0);
    result = 31 * result + (onSubmitTicketClickListener_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's text.
    return "SubmitPeriodButtonWidgetModel_{" +
        "viewObject_SubmitPeriodButtonVO=" + viewObject_SubmitPeriodButtonVO +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // A fixed value is returned because the base version derives the type from the layout, which
    // getDefaultLayout refuses here.
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always spans every column. For example, in a three-column grid it takes all 3 spans
    // at any position.
    return totalSpanCount;
  }
}
