/*
 * An Epoxy model that builds a full-size EventDetailsPageWidget in code and holds one required
 * view object and four optional footer callbacks, which it copies onto the view at bind time. Each
 * setter calls onMutation before writing, and addTo rejects the model if viewObject was never
 * supplied. When Epoxy rebinds with a previous model of the same class, only the view object (by
 * equals) and callbacks whose presence changed are pushed again. handlePostBind then runs the
 * bound listener and calls render, and unbind clears the footer callbacks on the view. equals and
 * hashCode treat every callback by presence alone, so replacing one non-null lambda with another
 * is not seen as a change.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic;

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

public class EventDetailsPageWidget_ extends EpoxyModel<EventDetailsPageWidget>
    implements GeneratedModel<EventDetailsPageWidget>, EventDetailsPageWidgetBuilder {
  private OnModelBoundListener<EventDetailsPageWidget_, EventDetailsPageWidget> onModelBoundListener;

  private OnModelUnboundListener<EventDetailsPageWidget_, EventDetailsPageWidget> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> onModelVisibilityChangedListener;

  /**
   * Only index 0 is set or read in this class; it records that viewObject was given a value, and
   * reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(5);

  private EventDetailsPageVO viewObject;

  private Function1<? super String, Unit> footerOnLinkClickListener;

  private Function1<? super String, Unit> footerOnPhoneButtonClickListener;

  private Function1<? super String, Unit> footerOnEmailButtonClickListener;

  private Function1<? super Boolean, Unit> onFooterRollClickListener;

  /**
   * Footer callbacks start as null, so a model built without them binds null onto the view.
   */
  public EventDetailsPageWidget_() {
    super();
    this.onFooterRollClickListener = null;
    this.footerOnPhoneButtonClickListener = null;
    this.footerOnEmailButtonClickListener = null;
    this.footerOnLinkClickListener = null;
  }

  /**
   * The required-attribute check runs after the model is handed to the controller, so a missing
   * viewObject fails here with IllegalStateException rather than later during bind.
   */
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public EventDetailsPageWidget buildView(ViewGroup parent) {
    // The widget fills its parent in both directions and is built without a layout resource, which
    // is why layout and getDefaultLayout throw.
    EventDetailsPageWidget v = new EventDetailsPageWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EventDetailsPageWidget view, final int position) {
    // Fails if any setter ran after addTo, since each setter calls onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EventDetailsPageWidget object) {
    super.bind(object);
    object.setFooterOnLinkClickListener(footerOnLinkClickListener);
    object.setFooterOnPhoneButtonClickListener(footerOnPhoneButtonClickListener);
    object.setViewObject(viewObject);
    object.setFooterOnEmailButtonClickListener(footerOnEmailButtonClickListener);
    object.setOnFooterRollClickListener(onFooterRollClickListener);
  }

  @Override
  public void bind(EventDetailsPageWidget object, EpoxyModel previousModel) {
    // A null previous model also fails instanceof, so it falls back to a full bind.
    if (!(previousModel instanceof EventDetailsPageWidget_)) {
      bind(object);
      return;
    }
    EventDetailsPageWidget_ that = (EventDetailsPageWidget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by nullness: if the previous model had a non-null lambda and
    // this one has a different non-null lambda, nothing is set and the view keeps the earlier
    // callback.
    if ((this.footerOnLinkClickListener == null) != (that.footerOnLinkClickListener == null)) {
      object.setFooterOnLinkClickListener(footerOnLinkClickListener);
    }
    if ((this.footerOnPhoneButtonClickListener == null) != (that.footerOnPhoneButtonClickListener == null)) {
      object.setFooterOnPhoneButtonClickListener(footerOnPhoneButtonClickListener);
    }
    // The view object is resent only when equals reports a difference; when both are null the
    // setter is skipped.
    if (this.viewObject != null ? !this.viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((this.footerOnEmailButtonClickListener == null) != (that.footerOnEmailButtonClickListener == null)) {
      object.setFooterOnEmailButtonClickListener(footerOnEmailButtonClickListener);
    }
    if ((this.onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) {
      object.setOnFooterRollClickListener(onFooterRollClickListener);
    }
  }

  @Override
  public void handlePostBind(final EventDetailsPageWidget object, int position) {
    // The bound listener runs before the mutation check, so a listener that changes this model
    // fails the check on the next line.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // render runs last, after bind has applied every setter, so it sees the final view object and
    // callbacks together.
    object.render();
  }

  public EventDetailsPageWidget_ onBind(
      OnModelBoundListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(EventDetailsPageWidget object) {
    // Only the four footer callbacks are cleared; the view keeps its last view object after
    // unbind.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    object.setOnFooterRollClickListener(null);
    object.setFooterOnPhoneButtonClickListener(null);
    object.setFooterOnEmailButtonClickListener(null);
    object.setFooterOnLinkClickListener(null);
  }

  public EventDetailsPageWidget_ onUnbind(
      OnModelUnboundListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EventDetailsPageWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public EventDetailsPageWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventDetailsPageWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public EventDetailsPageWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * The null check comes before setting bit 0, so a set bit always means a non-null value was
   * stored.
   */
  public EventDetailsPageWidget_ viewObject(EventDetailsPageVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public EventDetailsPageVO viewObject() {
    return viewObject;
  }

  /**
   * Null is accepted and clears the callback; the view receives it on the next bind.
   */
  public EventDetailsPageWidget_ onFooterRollClickListener(
      Function1<? super Boolean, Unit> onFooterRollClickListener) {
    onMutation();
    this.onFooterRollClickListener = onFooterRollClickListener;
    return this;
  }

  public Function1<? super Boolean, Unit> onFooterRollClickListener() {
    return onFooterRollClickListener;
  }

  /**
   * Null is accepted here as for the other footer callbacks.
   */
  public EventDetailsPageWidget_ footerOnPhoneButtonClickListener(
      Function1<? super String, Unit> footerOnPhoneButtonClickListener) {
    onMutation();
    this.footerOnPhoneButtonClickListener = footerOnPhoneButtonClickListener;
    return this;
  }

  public Function1<? super String, Unit> footerOnPhoneButtonClickListener() {
    return footerOnPhoneButtonClickListener;
  }

  /**
   * Null is accepted; presence, not identity, decides whether a rebind resends it.
   */
  public EventDetailsPageWidget_ footerOnEmailButtonClickListener(
      Function1<? super String, Unit> footerOnEmailButtonClickListener) {
    onMutation();
    this.footerOnEmailButtonClickListener = footerOnEmailButtonClickListener;
    return this;
  }

  public Function1<? super String, Unit> footerOnEmailButtonClickListener() {
    return footerOnEmailButtonClickListener;
  }

  /**
   * Null is accepted; unbind also sets this callback to null on the view.
   */
  public EventDetailsPageWidget_ footerOnLinkClickListener(
      Function1<? super String, Unit> footerOnLinkClickListener) {
    onMutation();
    this.footerOnLinkClickListener = footerOnLinkClickListener;
    return this;
  }

  public Function1<? super String, Unit> footerOnLinkClickListener() {
    return footerOnLinkClickListener;
  }

  /**
   * The id overloads delegate to EpoxyModel and only narrow the return type so calls can be
   * chained on this class.
   */
  @Override
  public EventDetailsPageWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @SuppressWarnings("deprecation")
  public EventDetailsPageWidget_ layout(int layoutRes) {
    // Always throws because the view is created in buildView, not inflated from a resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EventDetailsPageWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public EventDetailsPageWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventDetailsPageWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public EventDetailsPageWidget_ reset() {
    // Clearing the attribute bits means addTo will throw again until viewObject is set anew.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onFooterRollClickListener = null;
    footerOnPhoneButtonClickListener = null;
    footerOnEmailButtonClickListener = null;
    footerOnLinkClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Listeners of the model itself and footer callbacks count only by presence; viewObject is the
    // only field compared by value.
    if (o == this) return true;
    if (!(o instanceof EventDetailsPageWidget_)) return false;
    if (!super.equals(o)) return false;
    EventDetailsPageWidget_ that = (EventDetailsPageWidget_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    if ((onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) return false;
    if ((footerOnPhoneButtonClickListener == null) != (that.footerOnPhoneButtonClickListener == null)) return false;
    if ((footerOnEmailButtonClickListener == null) != (that.footerOnEmailButtonClickListener == null)) return false;
    if ((footerOnLinkClickListener == null) != (that.footerOnLinkClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 or 0, so with super.hashCode() equal to h and only
    // onModelBoundListener set, the first step gives 31h + 1 and every later null field multiplies
    // by 31 and adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onFooterRollClickListener != null ? 1 : 0);
    result = 31 * result + (footerOnPhoneButtonClickListener != null ? 1 : 0);
    result = 31 * result + (footerOnEmailButtonClickListener != null ? 1 : 0);
    result = 31 * result + (footerOnLinkClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed; the callbacks are left out.
    return "EventDetailsPageWidget_{" +
        "viewObject_EventDetailsPageVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    // Returning the full spanCount makes this item take a whole row when laid out in a grid.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
