/*
 * Epoxy model for the top tournament header that adds bound, unbound and two visibility listener
 * slots, plus a viewObject setter, on top of TopTournamentHeaderEpoxyModel. Every setter calls
 * onMutation before writing, so a change made after the model has been added to a controller can
 * be caught. The pre-bind and post-bind hooks check that the model's hash is unchanged since it
 * was added. Bind, unbind and visibility callbacks from the adapter reach the stored listeners
 * here, then the base behaviour. equals and hashCode cover the viewObject and only whether each
 * listener is set.
 */
package com.meldalor.top.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO;

/**
 * Generated file. Do not modify! */
public class TopTournamentHeaderEpoxyModel_ extends TopTournamentHeaderEpoxyModel
    implements GeneratedModel<TopTournamentHeaderEpoxyModel.Holder>,
        TopTournamentHeaderEpoxyModelBuilder {
  /**
   * Optional callbacks set through the builder methods below; null means no callback, and reset
   * clears all four.
   */
  private OnModelBoundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> boundListener;
  private OnModelUnboundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> unboundListener;
  private OnModelVisibilityStateChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs first, then addWithDebugValidation records the model with the controller
    // so later state checks have a hash to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eph,
      final TopTournamentHeaderEpoxyModel.Holder object, final int position) {
    // Runs before the view is bound; if viewObject or a listener slot was changed after addTo,
    // hashCode differs from the value recorded at add time and the check fails with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TopTournamentHeaderEpoxyModel.Holder object, int position) {
    // The bound listener runs after the holder has been filled, receiving this model, the holder
    // and its adapter position.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // Checked again after the bound listener, so a listener or bind step that mutates the model is
    // reported rather than leaving it out of step with the diff.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public TopTournamentHeaderEpoxyModel_ onBind(
      OnModelBoundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener) {
    // Called before the field is written so a model already added to a controller is flagged as
    // mutated; every setter in this class follows the same pattern.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(TopTournamentHeaderEpoxyModel.Holder object) {
    // Base unbind goes first, so the listener sees the holder after the model has released it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public TopTournamentHeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TopTournamentHeaderEpoxyModel.Holder object) {
    // The listener is told before the base model handles the new state.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the view that is using this model has had a
   * visibility state change.
   */
  @Override
  public TopTournamentHeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopTournamentHeaderEpoxyModel.Holder object) {
    // Same order as the state callback: listener first, then the base model with the same values
    // in the same order.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the view that is using this model has had a
   * visibility change.
   */
  @Override
  public TopTournamentHeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TopTournamentHeaderEpoxyModel_, TopTournamentHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ viewObject(TopTournamentHeaderVO viewObject) {
    // Stores the header data the base model binds into the holder; null is accepted here and
    // treated as equal to another null in equals.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Plain getter with no mutation check, so it can be read at any time.
   */
  public TopTournamentHeaderVO viewObject() {
    return this.viewObject;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(long id) {
    // Each id overload delegates to EpoxyModel and returns this typed as the subclass so builder
    // calls can keep chaining.
    super.id(id);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TopTournamentHeaderEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // A fresh, empty holder for each created view; the base model fills it when the view is bound.
    return new TopTournamentHeaderEpoxyModel.Holder();
  }

  @Override
  public TopTournamentHeaderEpoxyModel_ reset() {
    // Clears everything this subclass adds before the base reset, leaving a blank model that can
    // be configured again.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    this.viewObject = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TopTournamentHeaderEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TopTournamentHeaderEpoxyModel_ that = (TopTournamentHeaderEpoxyModel_) o;
    // Listeners compare only by presence, so replacing one non-null listener with another keeps
    // two models equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // The view object is compared by its own equals; both null counts as equal.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals; with only a bound listener set, this step gives
    // 31 times the base hash plus 1.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // The only content-dependent term; a changed viewObject changes the hash that the bind-time
    // checks compare.
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only viewObject followed by the base model's text; listeners are left out.
    return "TopTournamentHeaderEpoxyModel_{" +
        "viewObject=" + viewObject +
        "}" + super.toString();
  }
}
