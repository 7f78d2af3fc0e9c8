/*
 * Extends EventFullMainQuoteEpoxyModel with a fluent builder for an Epoxy list row that shows an
 * event's main quote. Setters cover the view object, the quote-click callback,
 * id/layout/visibility options and optional bound, unbound and visibility listeners, and each
 * returns this concrete type. The setters that write the view object, click callback or listeners
 * call onMutation before writing, which lets Epoxy detect changes made after the model was added
 * to a controller; handlePreBind and handlePostBind check the same state around binding. equals
 * and hashCode compare viewObject by value but only check whether each callback is set, and that
 * result drives Epoxy's diffing.
 */
package com.meldalor.event.impl.ui.holder.eventquote.mainquotes;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.event.commons.ui.vo.eventquote.mainquotes.EventFullMainQuoteVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventFullMainQuoteEpoxyModel_ extends EventFullMainQuoteEpoxyModel
    implements GeneratedModel<EventFullMainQuoteEpoxyModel.Holder>, EventFullMainQuoteEpoxyModelBuilder {
  /**
   * Each listener field stays null until its matching fluent method sets it, and reset clears it
   * again; while it is null the related callback is skipped.
   */
  private OnModelBoundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has attached the model, so the state captured here is the final one
    // that the later validateStateHasNotChangedSinceAdded checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      EventFullMainQuoteEpoxyModel.Holder object, final int position) {
    // Runs before the view is bound and fails with this message if any compared field changed
    // between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EventFullMainQuoteEpoxyModel.Holder object, int position) {
    // Called after the parent bind has filled the holder, so the listener sees bound views; the
    // validation afterwards also catches field changes made by the bind or by this listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ onBind(
      OnModelBoundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener) {
    // Changing a listener also counts as a mutation, because equals and hashCode include whether
    // the listener is set.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventFullMainQuoteEpoxyModel.Holder object) {
    // The parent unbind runs first and the listener runs after it, which is the reverse of the
    // visibility callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ onUnbind(
      OnModelUnboundListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EventFullMainQuoteEpoxyModel.Holder object) {
    // The listener is notified before the parent handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventFullMainQuoteEpoxyModel.Holder object) {
    // The same order applies here: the listener runs first, then the parent gets the raw
    // percentages and pixel sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventFullMainQuoteEpoxyModel_, EventFullMainQuoteEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ viewObject(EventFullMainQuoteVO viewObject) {
    onMutation();
    // viewObject is the only data field compared by value, so replacing it with an unequal object
    // makes Epoxy rebind the row.
    this.viewObject = viewObject;
    return this;
  }

  public EventFullMainQuoteVO viewObject() {
    return viewObject;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ onQuoteClickListener(
      Function1<? super Quote, Unit> onQuoteClickListener) {
    onMutation();
    // Only whether this callback is set is compared, so swapping one non-null lambda for another
    // does not count as a model change.
    this.onQuoteClickListener = onQuoteClickListener;
    return this;
  }

  public Function1<? super Quote, Unit> onQuoteClickListener(
      ) {
    return onQuoteClickListener;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EventFullMainQuoteEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Called once for each new view Epoxy creates, so every view gets its own Holder.
    return new EventFullMainQuoteEpoxyModel.Holder();
  }

  @Override
  public EventFullMainQuoteEpoxyModel_ reset() {
    // Clears every field set through this builder and then lets the parent reset its own state, so
    // the model can be filled again from scratch.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.viewObject = null;
    this.onQuoteClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EventFullMainQuoteEpoxyModel_)) {
      return false;
    }
    // super.equals compares the base model's state before the fields of this subclass are checked.
    if (!super.equals(o)) {
      return false;
    }
    EventFullMainQuoteEpoxyModel_ that = (EventFullMainQuoteEpoxyModel_) o;
    // Listener fields are compared only by whether they are null. Two models with different bound
    // listeners but equal viewObject values therefore count as equal, and the row is not rebound.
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
    // This is a null-safe value comparison: two null view objects are equal, but null versus
    // non-null is not.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onQuoteClickListener == null) != (that.onQuoteClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds one term, matching equals. For example, with a base hash
    // h and every field null the result is h*31^6, and if only onQuoteClickListener is set it is
    // h*31^6+1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onQuoteClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed; the listeners and click callback are left out, and the parent's
    // text is appended after the closing brace.
    return "EventFullMainQuoteEpoxyModel_{"
        + "viewObject=" + viewObject
        + "}"
        + super.toString();
  }
}
