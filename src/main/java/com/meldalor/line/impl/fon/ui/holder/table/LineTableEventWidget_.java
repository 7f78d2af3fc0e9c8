/*
 * Describes a list item model for a scrolling list built with the Epoxy library. It creates a
 * LineTableEventWidget in code, holds its props (a view object, a clock, click listeners and an
 * animation-end callback), and pushes them onto the widget when the list binds a row. Props are
 * set through chained setters, each of which calls onMutation; the four required setters also
 * record a bit, and addTo refuses the model until those four bits are present. On rebind against
 * an earlier model of the same class, a prop is re-applied only when it differs: by equals for the
 * view object, by null-ness for the others. equals and hashCode use the same rule, so the list's
 * diffing treats such models as unchanged.
 */
package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class LineTableEventWidget_ extends EpoxyModel<LineTableEventWidget> implements GeneratedModel<LineTableEventWidget>, LineTableEventWidgetBuilder {
  private OnModelBoundListener<LineTableEventWidget_, LineTableEventWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LineTableEventWidget_, LineTableEventWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LineTableEventWidget_, LineTableEventWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LineTableEventWidget_, LineTableEventWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bits 0 to 3 record that viewObject, clock, eventClickListener and quoteClickListener were set;
   * the setters set them, reset clears them and addTo reads them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(6);
  private LineTableEventVO viewObject_LineTableEventVO;
  private IClock clock_IClock;
  /**
   * Starts null but is required: addTo throws unless its setter has run, and that setter rejects
   * null.
   */
  private Function1<? super Integer, Unit> eventClickListener_Function1 = null;
  private Function1<? super Quote, Unit> quoteClickListener_Function1 = null;
  /**
   * The animation callback and the expand listener are optional: they have no bit, no null check,
   * and may still be null when bound.
   */
  private ScoreChangeOnAnimationEndCallback onAnimationEndCallback_ScoreChangeOnAnimationEndCallback = null;
  private Function3<? super Integer, ? super Integer, ? super Boolean, Unit> expandClickListener_Function3 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-prop checks below run only after both base calls, so a missing prop fails while
    // the controller is building its models.
    addWithDebugValidation(controller);
    // Example: a model given viewObject and clock but no eventClickListener has bit 2 false and
    // throws the setEventClickListener message. The bits are checked in the order 0, 2, 1, 3, so
    // when several are missing, only the first of these is reported.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setEventClickListener");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setClock");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(3)) {
      throw new IllegalStateException("A value is required for setQuoteClickListener");
    }
  }

  @Override
  public LineTableEventWidget buildView(ViewGroup parent) {
    // The widget is built from the parent's context rather than inflated from a layout resource,
    // which is why layout and getDefaultLayout throw.
    LineTableEventWidget lineTableEventWidget = new LineTableEventWidget(parent.getContext());
    // The row fills the parent's width, and its height wraps the widget's content.
    lineTableEventWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return lineTableEventWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LineTableEventWidget object,
      final int position) {
    // Throws if any setter ran after the model was added, because the model's state no longer
    // matches what was captured at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineTableEventWidget object) {
    super.bind(object);
    // A full bind pushes all six props, including optional ones that are still null, so a reused
    // widget never keeps values from another row.
    object.setExpandClickListener(expandClickListener_Function3);
    object.setViewObject(viewObject_LineTableEventVO);
    object.setEventClickListener(eventClickListener_Function1);
    object.setClock(clock_IClock);
    object.setOnAnimationEndCallback(onAnimationEndCallback_ScoreChangeOnAnimationEndCallback);
    object.setQuoteClickListener(quoteClickListener_Function1);
  }

  @Override
  public void bind(LineTableEventWidget object, EpoxyModel previousModel) {
    // A previous model of another class cannot be diffed against, so every prop is applied.
    if (!(previousModel instanceof LineTableEventWidget_)) {
      bind(object);
      return;
    }
    LineTableEventWidget_ that = (LineTableEventWidget_) previousModel;
    super.bind(object);
    // Listeners, the clock and the callback are compared only by whether they are null. If the old
    // expand listener was null and the new one is set, the setter runs. If both are set, even to
    // different instances, it is skipped and the widget keeps the earlier one.
    if ((expandClickListener_Function3 == null) != (that.expandClickListener_Function3 == null)) {
      object.setExpandClickListener(expandClickListener_Function3);
    }
    // The view object is compared with equals, so a new but equal view object does not trigger
    // setViewObject.
    if (viewObject_LineTableEventVO != null ? !viewObject_LineTableEventVO.equals(that.viewObject_LineTableEventVO) : that.viewObject_LineTableEventVO != null) {
      object.setViewObject(viewObject_LineTableEventVO);
    }
    if ((eventClickListener_Function1 == null) != (that.eventClickListener_Function1 == null)) {
      object.setEventClickListener(eventClickListener_Function1);
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      object.setClock(clock_IClock);
    }
    if ((onAnimationEndCallback_ScoreChangeOnAnimationEndCallback == null) != (that.onAnimationEndCallback_ScoreChangeOnAnimationEndCallback == null)) {
      object.setOnAnimationEndCallback(onAnimationEndCallback_ScoreChangeOnAnimationEndCallback);
    }
    if ((quoteClickListener_Function1 == null) != (that.quoteClickListener_Function1 == null)) {
      object.setQuoteClickListener(quoteClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(LineTableEventWidget object, int position) {
    // The user's bound listener runs before the check, so a listener that mutates this model is
    // caught by the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after every prop is on the widget, so the widget can act on the full set at
    // once.
    object.afterPropsSet();
  }

  @Override
  public LineTableEventWidget_ onBind(
      OnModelBoundListener<LineTableEventWidget_, LineTableEventWidget> listener) {
    // onMutation lets the base class reject changes to a model that is already part of a
    // controller's built list.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LineTableEventWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Unbind detaches only the animation callback and the expand listener, then clears the widget.
    // The other listeners stay on it until the next bind replaces them.
    object.setOnAnimationEndCallback((ScoreChangeOnAnimationEndCallback) null);
    object.setExpandClickListener((Function3) null);
    object.clear();
  }

  @Override
  public LineTableEventWidget_ onUnbind(
      OnModelUnboundListener<LineTableEventWidget_, LineTableEventWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LineTableEventWidget object) {
    // The user's listener hears the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LineTableEventWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LineTableEventWidget_, LineTableEventWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LineTableEventWidget object) {
    // The user's listener receives the visible percentages and pixel sizes before the base class
    // does.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LineTableEventWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LineTableEventWidget_, LineTableEventWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LineTableEventWidget_ viewObject(LineTableEventVO viewObject) {
    // Required props reject null here, so a null view object fails at the call site rather than
    // later in addTo.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // The bit is set before onMutation, so it is recorded even if onMutation throws because the
    // model is already added.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_LineTableEventVO = viewObject;
    return this;
  }

  public LineTableEventVO viewObject() {
    return viewObject_LineTableEventVO;
  }

  @Override
  public LineTableEventWidget_ clock(IClock clock) {
    if (clock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    // Bit 1 marks the clock as supplied for the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.clock_IClock = clock;
    return this;
  }

  public IClock clock() {
    return clock_IClock;
  }

  @Override
  public LineTableEventWidget_ eventClickListener(
      Function1<? super Integer, Unit> eventClickListener) {
    if (eventClickListener == null) {
      throw new IllegalArgumentException("eventClickListener cannot be null");
    }
    // Bit 2 is the one addTo tests for setEventClickListener.
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.eventClickListener_Function1 = eventClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> eventClickListener() {
    return eventClickListener_Function1;
  }

  @Override
  public LineTableEventWidget_ quoteClickListener(
      Function1<? super Quote, Unit> quoteClickListener) {
    if (quoteClickListener == null) {
      throw new IllegalArgumentException("quoteClickListener cannot be null");
    }
    // Bit 3 completes the four required props.
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    this.quoteClickListener_Function1 = quoteClickListener;
    return this;
  }

  public Function1<? super Quote, Unit> quoteClickListener() {
    return quoteClickListener_Function1;
  }

  @Override
  public LineTableEventWidget_ onAnimationEndCallback(
      ScoreChangeOnAnimationEndCallback onAnimationEndCallback) {
    // Optional props accept null and set no bit, so clearing one is allowed and addTo does not
    // check it.
    onMutation();
    this.onAnimationEndCallback_ScoreChangeOnAnimationEndCallback = onAnimationEndCallback;
    return this;
  }

  public ScoreChangeOnAnimationEndCallback onAnimationEndCallback() {
    return onAnimationEndCallback_ScoreChangeOnAnimationEndCallback;
  }

  @Override
  public LineTableEventWidget_ expandClickListener(
      Function3<? super Integer, ? super Integer, ? super Boolean, Unit> expandClickListener) {
    // Storing null here makes the next diffing bind call setExpandClickListener(null) if the
    // previous model had a listener.
    onMutation();
    this.expandClickListener_Function3 = expandClickListener;
    return this;
  }

  public Function3<? super Integer, ? super Integer, ? super Boolean, Unit> expandClickListener() {
    return expandClickListener_Function3;
  }

  @Override
  public LineTableEventWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineTableEventWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LineTableEventWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LineTableEventWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LineTableEventWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public LineTableEventWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LineTableEventWidget_ layout(int layoutRes) {
    // Layout resources have no use here, because buildView constructs the widget directly.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public LineTableEventWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public LineTableEventWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public LineTableEventWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LineTableEventWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Kept consistent with layout: this model has no default layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public LineTableEventWidget_ reset() {
    // Clears the listeners, the required-prop bits and all props before the base reset. Afterwards
    // all four required setters must be called again before the next addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_LineTableEventVO = null;

    clock_IClock = null;
    eventClickListener_Function1 = null;
    quoteClickListener_Function1 = null;
    onAnimationEndCallback_ScoreChangeOnAnimationEndCallback = null;
    expandClickListener_Function3 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineTableEventWidget_)) return false;
    if (!super.equals(o)) return false;
    LineTableEventWidget_ that = (LineTableEventWidget_) o;
    // Listeners are compared only by presence, matching the diffing bind. Two models that differ
    // only in which non-null lambda they hold are equal, and the list will not rebind the row.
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
    // The view object is the only prop compared by value.
    if (viewObject_LineTableEventVO != null ? !viewObject_LineTableEventVO.equals(that.viewObject_LineTableEventVO) : that.viewObject_LineTableEventVO != null) {
      return false;
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      return false;
    }
    if ((eventClickListener_Function1 == null) != (that.eventClickListener_Function1 == null)) {
      return false;
    }
    if ((quoteClickListener_Function1 == null) != (that.quoteClickListener_Function1 == null)) {
      return false;
    }
    if ((onAnimationEndCallback_ScoreChangeOnAnimationEndCallback == null) != (that.onAnimationEndCallback_ScoreChangeOnAnimationEndCallback == null)) {
      return false;
    }
    if ((expandClickListener_Function3 == null) != (that.expandClickListener_Function3 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0 to the hash, and the view object adds its own hashCode. Example:
    // two models with equal view objects and the same listeners present, except that only one has
    // an expand listener, differ by exactly 1 in the final step, so their hashes differ.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_LineTableEventVO != null ? viewObject_LineTableEventVO.hashCode() : 0);
    result = 31 * result + (clock_IClock != null ? 1 : 0);
    result = 31 * result + (eventClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (quoteClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onAnimationEndCallback_ScoreChangeOnAnimationEndCallback != null ? 1 : 0);
    result = 31 * result + (expandClickListener_Function3 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object, the clock and the animation callback are printed, followed by the base
    // model's text.
    return "LineTableEventWidget_{" +
        "viewObject_LineTableEventVO=" + viewObject_LineTableEventVO +
        ", clock_IClock=" + clock_IClock +
        ", onAnimationEndCallback_ScoreChangeOnAnimationEndCallback=" + onAnimationEndCallback_ScoreChangeOnAnimationEndCallback +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always spans the whole grid. With a totalSpanCount of 4 it takes all 4 spans,
    // whatever its position or the item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
