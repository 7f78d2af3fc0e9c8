/*
 * Epoxy model for one side-menu section title: it holds the title's view object and four optional
 * listeners, and hooks them into the bind, unbind and visibility callbacks of its base model. The
 * controller calls addTo, then handlePreBind and handlePostBind around each bind, and both check
 * that the model has not changed since it was added. equals and hashCode take in the view object
 * but only whether each listener is set. reset clears every field of this class before the base
 * reset, so the model can be filled again.
 */
package com.meldalor.drawer.impl.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;


/**
 * Model for a side menu section title. Every setter returns this so calls can be chained. Field
 * setters call onMutation first, so changing the model after it was added to a controller fails at
 * once instead of silently differing from what was diffed.
 */
public class DrawerSectionTitleEpoxyModel_ extends DrawerSectionTitleEpoxyModel implements GeneratedModel<DrawerSectionTitleEpoxyModel.Holder>, DrawerSectionTitleEpoxyModelBuilder {
  /**
   * Set through onBind; called after the base bind, just before the post-bind state check.
   */
  private OnModelBoundListener<DrawerSectionTitleEpoxyModel_, Holder> boundListener;

  /**
   * Set through onUnbind; called after the base unbind has run.
   */
  private OnModelUnboundListener<DrawerSectionTitleEpoxyModel_, Holder> unboundListener;

  /**
   * The two visibility listeners are called before the base handlers, with this model and the
   * holder.
   */
  private OnModelVisibilityStateChangedListener<DrawerSectionTitleEpoxyModel_, Holder> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<DrawerSectionTitleEpoxyModel_, Holder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Besides adding, lets the controller detect later changes to this model, which onMutation
    // then reports.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object,
      final int position) {
    // Runs before binding, so a model changed after addTo fails here with this message and the
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The listener runs before the second check, so a listener that changes the model is caught as
    // well.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ onBind(
      OnModelBoundListener<DrawerSectionTitleEpoxyModel_, Holder> listener) {
    // Each setter calls onMutation before storing, so setting a listener on a model already added
    // fails instead of going unseen by the diff.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ onUnbind(
      OnModelUnboundListener<DrawerSectionTitleEpoxyModel_, Holder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    // The listener gets the new state first, then the base handler does.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerSectionTitleEpoxyModel_, Holder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder holder) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerSectionTitleEpoxyModel_, Holder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ viewObject(DrawerSectionTitleItemVO viewObject) {
    // The only data field; it is part of equals, hashCode and toString, so a new view object makes
    // the diff rebind the row.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public DrawerSectionTitleItemVO viewObject() {
    return this.viewObject;
  }


  /**
   * The id, layout, span and visibility overloads only narrow the return type for chaining; the
   * base does the work.
   */
  @Override
  public DrawerSectionTitleEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ id(CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // A fresh holder for each new view; the base model binds it.
    return new Holder();
  }

  @Override
  public DrawerSectionTitleEpoxyModel_ reset() {
    // Listeners and view object go back to null before the base reset clears its own fields.
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateChangedListener = null;
    this.visibilityChangedListener = null;
    this.viewObject = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DrawerSectionTitleEpoxyModel_)) return false;
    // The base fields are compared first; a model of another class is never equal.
    if (!super.equals(o)) return false;
    DrawerSectionTitleEpoxyModel_ that = (DrawerSectionTitleEpoxyModel_) o;
    // Listeners count only by whether they are set, so swapping one non-null listener for another
    // leaves two models equal.
    if ((boundListener == null) != (that.boundListener == null)) return false;
    if ((unboundListener == null) != (that.unboundListener == null)) return false;
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 when set and 0 when not, so models that are equal hash
    // alike.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the view object, then the base model's own text.
    return "DrawerSectionTitleEpoxyModel_{"
        + "viewObject=" + viewObject
        + "}"
        + super.toString();
  }
}
