/*
 * Adds Epoxy's model plumbing to TopEventEpoxyModel. It has chained setters that signal a mutation
 * before storing each value, checks that a model is not changed after being added or while it
 * binds, a holder factory, and equality built on the view object. A controller adds a configured
 * model with addTo. The pre-bind and post-bind hooks then compare the model's hash code with the
 * one recorded when it was added, so they catch only changes that alter hashCode.
 */
package com.meldalor.top.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.sportbook.api.event.Event;
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback;
import com.meldalor.top.impl.fon.ui.vo.TopEventVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builder class for {@link TopEventEpoxyModel TopEventEpoxyModel}, in the form Epoxy's processor
 * gives its generated models (written by hand: no annotation processing runs).
 */
public class TopEventEpoxyModel_ extends TopEventEpoxyModel implements GeneratedModel<TopEventEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug add records the model's state at this moment, and the two bind hooks below check
    // the model against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TopEventEpoxyModel.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TopEventEpoxyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public TopEventEpoxyModel_ clock(IClock clock) {
    // onMutation lets Epoxy flag a change to a model that was already added, before the new value
    // is stored. Each setter below does the same.
    onMutation();
    super.setClock(clock);
    return this;
  }

  public TopEventEpoxyModel_ schedulerProvider(ISchedulerProvider schedulerProvider) {
    onMutation();
    super.setSchedulerProvider(schedulerProvider);
    return this;
  }

  public TopEventEpoxyModel_ viewObject(TopEventVO viewObject) {
    onMutation();
    super.setViewObject(viewObject);
    return this;
  }

  public TopEventEpoxyModel_ onAnimationEndCallback(ScoreChangeOnAnimationEndCallback onAnimationEndCallback) {
    onMutation();
    super.setOnAnimationEndCallback(onAnimationEndCallback);
    return this;
  }

  public TopEventEpoxyModel_ onEventClickListener(Function1<? super Event, Unit> onEventClickListener) {
    onMutation();
    // The cast narrows the wildcard type to what the base setter takes. Function types are erased,
    // so nothing is checked at run time.
    super.setOnEventClickListener((Function1<Event, Unit>) onEventClickListener);
    return this;
  }

  public TopEventEpoxyModel_ onQuoteClickListener(Function2<? super Event, ? super Integer, Unit> onQuoteClickListener) {
    onMutation();
    super.setOnQuoteClickListener((Function2<Event, Integer, Unit>) onQuoteClickListener);
    return this;
  }

  @Override
  public TopEventEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopEventEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopEventEpoxyModel_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  protected TopEventEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Each row gets a fresh, empty holder, and Epoxy binds its views to it afterwards.
    return new TopEventEpoxyModel.Holder();
  }

  /**
   * Only the view object counts for equality (the diffing rebinds a row when its event changes);
   * the clock, schedulers and callbacks only by presence.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopEventEpoxyModel_)) return false;
    // The base equals compares Epoxy's own model state, such as the id and layout, before the view
    // object is checked.
    if (!super.equals(o)) return false;
    TopEventEpoxyModel_ that = (TopEventEpoxyModel_) o;
    return getViewObject().equals(that.getViewObject());
  }

  @Override
  public int hashCode() {
    // The view object is mixed into the base hash so that equal models hash alike. This hash is
    // also the value the bind checks compare.
    return 31 * super.hashCode() + getViewObject().hashCode();
  }

  @Override
  public String toString() {
    return "TopEventEpoxyModel_{viewObject=" + getViewObject() + "}" + super.toString();
  }
}
