/*
 * Extends the sub-event quote group model with the builder surface Epoxy expects. Its setters mark
 * a mutation before they change the view object, handler or pool, and each returns the model for
 * chaining. A hash taken at addTo is checked before and after bind. Equality and hash use the base
 * fields and the SubEventQuoteGroupVO only, and reading that lateinit view object means it must be
 * set before the model is added or compared.
 */
package com.meldalor.core.sportbook.impl.fon.quotes.holder.quotegroup;

import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SubEventQuoteGroupVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder class for {@link SubEventQuoteGroupEpoxyModel SubEventQuoteGroupEpoxyModel}, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class SubEventQuoteGroupEpoxyModel_ extends SubEventQuoteGroupEpoxyModel implements GeneratedModel<SubEventQuoteGroupEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash when the model is added, which computes hashCode and so already needs the
    // view object set.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SubEventQuoteGroupEpoxyModel.Holder object, final int position) {
    // Throws with this message if any setter ran between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SubEventQuoteGroupEpoxyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public SubEventQuoteGroupEpoxyModel_ viewObject(SubEventQuoteGroupVO viewObject) {
    // onMutation runs first so Epoxy can refuse a change to a model already held by a controller.
    onMutation();
    super.setViewObject(viewObject);
    return this;
  }

  public SubEventQuoteGroupEpoxyModel_ onQuoteClickListener(Function1<? super Quote, Unit> onQuoteClickListener) {
    onMutation();
    // The unchecked cast only drops the wildcard. Any Quote is still a valid argument for a
    // handler taking a supertype of Quote.
    super.setOnQuoteClickListener((Function1<Quote, Unit>) onQuoteClickListener);
    return this;
  }

  public SubEventQuoteGroupEpoxyModel_ pool(RecyclerView.RecycledViewPool pool) {
    onMutation();
    // The pool is lateinit in the base, and bind reads it, so it must be set before the row binds.
    // Like the other setters, it belongs before addTo.
    super.setPool(pool);
    return this;
  }

  @Override
  public SubEventQuoteGroupEpoxyModel_ id(long id) {
    // Returns this type so chained calls can still reach the setters.
    super.id(id);
    return this;
  }

  @Override
  public SubEventQuoteGroupEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected SubEventQuoteGroupEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // A new empty holder per view. Its bindView later sets up the horizontal list once.
    return new SubEventQuoteGroupEpoxyModel.Holder();
  }

  /** Only the view object counts for equality; the listener and the pool are not hashed. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SubEventQuoteGroupEpoxyModel_)) return false;
    // Base fields, the id among them, are compared first, so a different id alone makes the models
    // unequal.
    if (!super.equals(o)) return false;
    SubEventQuoteGroupEpoxyModel_ that = (SubEventQuoteGroupEpoxyModel_) o;
    // getViewObject reads the lateinit property, so comparing a model whose viewObject was never
    // set throws UninitializedPropertyAccessException.
    return getViewObject().equals(that.getViewObject());
  }

  @Override
  public int hashCode() {
    // Matches equals. A view object replaced after add changes this value, and the bind hooks then
    // throw.
    return 31 * super.hashCode() + getViewObject().hashCode();
  }

  @Override
  public String toString() {
    // Puts the view object ahead of the base description, for logs.
    return "SubEventQuoteGroupEpoxyModel_{viewObject=" + getViewObject() + "}" + super.toString();
  }
}
