/*
 * Holds the settings for one full-screen EventPageWidget, builds that view in code and copies the
 * stored values onto it when Epoxy binds it. Each setter of a required value rejects null and sets
 * a bit in assignedAttributes, and addTo refuses the model until all six required bits are set.
 * bind copies every value, or, when it gets a previous model of this class, only the values that
 * changed, with viewObject compared by equals and the rest by whether they are null. After
 * binding, handlePostBind runs the bound listener and then calls render, and unbind clears the
 * three optional click listeners. equals and hashCode follow the same comparison, so only
 * viewObject content and the presence of each value tell two models apart.
 */
package com.meldalor.event.impl.ui.holder.eventquote;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent;
import com.meldalor.event.impl.ui.model.EventQuotesPage;
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every setter returns this, so calls can be chained on one instance before it is added to a
 * controller.
 */
public class EventPageWidget_ extends EpoxyModel<EventPageWidget> implements GeneratedModel<EventPageWidget>, EventPageWidgetBuilder {
  private OnModelBoundListener<EventPageWidget_, EventPageWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EventPageWidget_, EventPageWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EventPageWidget_, EventPageWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EventPageWidget_, EventPageWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bits 0 to 5 track, in order, historyUiEventCallback, uiEventCallback, scrollCallback,
   * requestedOffset, viewObject and clock.
   */
  private final BitSet assignedAttributes = new BitSet(9);
  private Function1<? super CouponHistoryIncomingUiEvent, Unit> historyUiEventCallback;
  private Function1<? super EventIncomingUiEvent, Unit> uiEventCallback;
  private Function1<? super Integer, Unit> scrollCallback;
  private LiveData<Integer> requestedOffset;
  private EventQuotesPage viewObject;
  private IClock clock;
  /**
   * These three listeners are optional: they start null, their setters accept null and addTo does
   * not check them.
   */
  private Function1<? super Boolean, Unit> onFooterRollClickListener = null;
  private Function1<? super String, Unit> onPhoneOrEmailButtonClick = null;
  private Function1<? super String, Unit> onLinkClickListener = null;

  public EventPageWidget_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added and its state recorded before the required values are checked, so a
    // missing value fails only after the model is already in the controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The checks run in bit order 0, 2, 3, 4, 5, 1, so when several values are missing the message
    // names the first in that order; with both uiEventCallback and clock unset, it reports clock.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for historyUiEventCallback");
    }
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for scrollCallback");
    }
    if (!assignedAttributes.get(3)) {
      throw new IllegalStateException("A value is required for requestedOffset");
    }
    if (!assignedAttributes.get(4)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
    if (!assignedAttributes.get(5)) {
      throw new IllegalStateException("A value is required for clock");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for uiEventCallback");
    }
  }

  @Override
  public EventPageWidget buildView(ViewGroup parent) {
    // The view is built from the parent's context and fills the parent in both directions, so this
    // model needs no layout resource.
    EventPageWidget v = new EventPageWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EventPageWidget view,
      final int position) {
    // Fails when the model's state differs from what addTo recorded, which catches changes made
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EventPageWidget object) {
    // A full bind pushes all nine values, including null for any optional listener that was never
    // set.
    super.bind(object);
    object.historyUiEventCallback(historyUiEventCallback);
    object.scrollCallback(scrollCallback);
    object.setOnLinkClickListener(onLinkClickListener);
    object.requestedOffset(requestedOffset);
    object.viewObject(viewObject);
    object.clock(clock);
    object.setOnFooterRollClickListener(onFooterRollClickListener);
    object.setOnPhoneOrEmailButtonClick(onPhoneOrEmailButtonClick);
    object.uiEventCallback(uiEventCallback);
  }

  @Override
  public void bind(EventPageWidget object, EpoxyModel previousModel) {
    // With no previous model, or one of another class, nothing can be compared, so every value is
    // pushed.
    if (!(previousModel instanceof EventPageWidget_)) {
      bind(object);
      return;
    }
    EventPageWidget_ that = (EventPageWidget_) previousModel;
    super.bind(object);
    // Only a change between null and non-null counts here. Required values are never null once
    // addTo has passed, so a new non-null callback does not reach a view that already holds the
    // earlier one.
    if ((historyUiEventCallback == null) != (that.historyUiEventCallback == null)) {
      object.historyUiEventCallback(historyUiEventCallback);
    }
    if ((scrollCallback == null) != (that.scrollCallback == null)) {
      object.scrollCallback(scrollCallback);
    }
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
      object.setOnLinkClickListener(onLinkClickListener);
    }
    if ((requestedOffset == null) != (that.requestedOffset == null)) {
      object.requestedOffset(requestedOffset);
    }
    // viewObject alone is compared by equals, so a page with equal content is not pushed again.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.viewObject(viewObject);
    }
    if ((clock == null) != (that.clock == null)) {
      object.clock(clock);
    }
    if ((onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) {
      object.setOnFooterRollClickListener(onFooterRollClickListener);
    }
    if ((onPhoneOrEmailButtonClick == null) != (that.onPhoneOrEmailButtonClick == null)) {
      object.setOnPhoneOrEmailButtonClick(onPhoneOrEmailButtonClick);
    }
    if ((uiEventCallback == null) != (that.uiEventCallback == null)) {
      object.uiEventCallback(uiEventCallback);
    }
  }

  @Override
  public void handlePostBind(EventPageWidget object, int position) {
    // The bound listener runs before the post-bind check below, so any change it makes to this
    // model is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // render is called only after every setter in bind has run and the state check has passed.
    object.render();
  }

  @Override
  public EventPageWidget_ onBind(
      OnModelBoundListener<EventPageWidget_, EventPageWidget> listener) {
    // onMutation lets Epoxy flag a change to a model that has already been added; each listener
    // setter calls it before storing the value.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventPageWidget object) {
    super.unbind(object);
    // The unbound listener gets the view before its click listeners are cleared.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the three optional click listeners are removed from the detached view; the required
    // callbacks, LiveData and clock stay set on it until the next bind.
    object.setOnFooterRollClickListener(null);
    object.setOnPhoneOrEmailButtonClick(null);
    object.setOnLinkClickListener(null);
  }

  @Override
  public EventPageWidget_ onUnbind(
      OnModelUnboundListener<EventPageWidget_, EventPageWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EventPageWidget object) {
    // The user listener sees each visibility state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventPageWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventPageWidget_, EventPageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventPageWidget object) {
    // The user listener gets the same percentages and pixel sizes before the base model handles
    // them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventPageWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventPageWidget_, EventPageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EventPageWidget_ historyUiEventCallback(
      Function1<? super CouponHistoryIncomingUiEvent, Unit> historyUiEventCallback) {
    // A null argument throws at once, so a required value cannot be unset through its setter; only
    // reset clears it.
    if (historyUiEventCallback == null) {
      throw new IllegalArgumentException("historyUiEventCallback cannot be null");
    }
    // The bit is set before the value is stored, and it stays set until reset.
    assignedAttributes.set(0);
    onMutation();
    this.historyUiEventCallback = historyUiEventCallback;
    return this;
  }

  public Function1<? super CouponHistoryIncomingUiEvent, Unit> historyUiEventCallback(
      ) {
    return historyUiEventCallback;
  }

  @Override
  public EventPageWidget_ uiEventCallback(
      Function1<? super EventIncomingUiEvent, Unit> uiEventCallback) {
    if (uiEventCallback == null) {
      throw new IllegalArgumentException("uiEventCallback cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.uiEventCallback = uiEventCallback;
    return this;
  }

  public Function1<? super EventIncomingUiEvent, Unit> uiEventCallback() {
    return uiEventCallback;
  }

  @Override
  public EventPageWidget_ scrollCallback(
      Function1<? super Integer, Unit> scrollCallback) {
    if (scrollCallback == null) {
      throw new IllegalArgumentException("scrollCallback cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.scrollCallback = scrollCallback;
    return this;
  }

  public Function1<? super Integer, Unit> scrollCallback() {
    return scrollCallback;
  }

  @Override
  public EventPageWidget_ requestedOffset(LiveData<Integer> requestedOffset) {
    if (requestedOffset == null) {
      throw new IllegalArgumentException("requestedOffset cannot be null");
    }
    assignedAttributes.set(3);
    onMutation();
    this.requestedOffset = requestedOffset;
    return this;
  }

  public LiveData<Integer> requestedOffset() {
    return requestedOffset;
  }

  @Override
  public EventPageWidget_ viewObject(EventQuotesPage viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(4);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public EventQuotesPage viewObject() {
    return viewObject;
  }

  @Override
  public EventPageWidget_ clock(IClock clock) {
    if (clock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    assignedAttributes.set(5);
    onMutation();
    this.clock = clock;
    return this;
  }

  public IClock clock() {
    return clock;
  }

  @Override
  public EventPageWidget_ onFooterRollClickListener(
      Function1<? super Boolean, Unit> onFooterRollClickListener) {
    // Optional setters set no bit and accept null, which clears the listener on the next full
    // bind.
    onMutation();
    this.onFooterRollClickListener = onFooterRollClickListener;
    return this;
  }

  public Function1<? super Boolean, Unit> onFooterRollClickListener() {
    return onFooterRollClickListener;
  }

  @Override
  public EventPageWidget_ onPhoneOrEmailButtonClick(
      Function1<? super String, Unit> onPhoneOrEmailButtonClick) {
    onMutation();
    this.onPhoneOrEmailButtonClick = onPhoneOrEmailButtonClick;
    return this;
  }

  public Function1<? super String, Unit> onPhoneOrEmailButtonClick() {
    return onPhoneOrEmailButtonClick;
  }

  @Override
  public EventPageWidget_ onLinkClickListener(Function1<? super String, Unit> onLinkClickListener) {
    onMutation();
    this.onLinkClickListener = onLinkClickListener;
    return this;
  }

  public Function1<? super String, Unit> onLinkClickListener() {
    return onLinkClickListener;
  }

  @Override
  public EventPageWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EventPageWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventPageWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventPageWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventPageWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EventPageWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventPageWidget_ layout(@LayoutRes int layoutRes) {
    // The view comes from buildView, so assigning a layout resource always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EventPageWidget_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EventPageWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public EventPageWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventPageWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Epoxy would ask for this only to inflate a layout, which this model never does.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public EventPageWidget_ reset() {
    // Clearing the bits as well as the fields means addTo fails again until all six required
    // values are set anew.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    historyUiEventCallback = null;
    uiEventCallback = null;
    scrollCallback = null;
    requestedOffset = null;
    viewObject = null;
    clock = null;
    onFooterRollClickListener = null;
    onPhoneOrEmailButtonClick = null;
    onLinkClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EventPageWidget_)) return false;
    // The base model's own state, such as its id, must match before any field here is compared.
    if (!super.equals(o)) return false;
    EventPageWidget_ that = (EventPageWidget_) o;
    // Listeners and callbacks count only by presence, so two models with different lambdas but an
    // equal viewObject compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((historyUiEventCallback == null) != (that.historyUiEventCallback == null)) return false;
    if ((uiEventCallback == null) != (that.uiEventCallback == null)) return false;
    if ((scrollCallback == null) != (that.scrollCallback == null)) return false;
    if ((requestedOffset == null) != (that.requestedOffset == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    if ((clock == null) != (that.clock == null)) return false;
    if ((onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) return false;
    if ((onPhoneOrEmailButtonClick == null) != (that.onPhoneOrEmailButtonClick == null)) return false;
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each present value adds 1 and each absent one adds 0, except viewObject, which adds its own
    // hash; for a base hash h with only the bound listener set, the first step gives 31 * h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (historyUiEventCallback != null ? 1 : 0);
    result = 31 * result + (uiEventCallback != null ? 1 : 0);
    result = 31 * result + (scrollCallback != null ? 1 : 0);
    result = 31 * result + (requestedOffset != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (clock != null ? 1 : 0);
    result = 31 * result + (onFooterRollClickListener != null ? 1 : 0);
    result = 31 * result + (onPhoneOrEmailButtonClick != null ? 1 : 0);
    result = 31 * result + (onLinkClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only requestedOffset, viewObject and clock are printed, followed by the base model's text.
    return "EventPageWidget_{" +
        "requestedOffset_LiveData=" + requestedOffset +
        ", viewObject_EventQuotesPage=" + viewObject +
        ", clock_IClock=" + clock +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes the full row, for example 4 of 4 spans in a four-column grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
