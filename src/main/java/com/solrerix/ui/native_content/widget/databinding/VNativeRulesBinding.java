/*
 * Holds typed references to seven views of the rules layout: three MaterialTextViews and four
 * LinearLayouts. A caller either inflates the layout into a parent with inflate, or calls bind on
 * a view that already contains the layout. Both paths go through bind, which resolves every id
 * once and throws for the first one it cannot find. The fields are final, so a binding never
 * changes after it is built.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VNativeRulesBinding implements ViewBinding {
  /**
   * This is the view passed to bind; after inflate it is the parent itself, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout rulesContainerLl;

  @NonNull
  public final LinearLayout rulesContentContainerLl;

  @NonNull
  public final LinearLayout rulesSummaryLinksLl;

  @NonNull
  public final MaterialTextView rulesSummaryTv;

  @NonNull
  public final LinearLayout rulesTextLinksLl;

  @NonNull
  public final MaterialTextView rulesTextTv;

  @NonNull
  public final MaterialTextView rulesTitleTv;

  private VNativeRulesBinding(@NonNull View rootView, @NonNull LinearLayout rulesContainerLl,
      @NonNull LinearLayout rulesContentContainerLl, @NonNull LinearLayout rulesSummaryLinksLl,
      @NonNull MaterialTextView rulesSummaryTv, @NonNull LinearLayout rulesTextLinksLl,
      @NonNull MaterialTextView rulesTextTv, @NonNull MaterialTextView rulesTitleTv) {
    this.rootView = rootView;
    this.rulesContainerLl = rulesContainerLl;
    this.rulesContentContainerLl = rulesContentContainerLl;
    this.rulesSummaryLinksLl = rulesSummaryLinksLl;
    this.rulesSummaryTv = rulesSummaryTv;
    this.rulesTextLinksLl = rulesTextLinksLl;
    this.rulesTextTv = rulesTextTv;
    this.rulesTitleTv = rulesTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeRulesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check comes first because the layout is attached to parent and the binding is then
    // rooted at parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this form of inflate attaches the new views to it, which is what
    // lets bind(parent) find them.
    inflater.inflate(R.layout.v_native_rules, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeRulesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each successful lookup falls through to the next one. Any null breaks out of the labeled
    // block past the return, leaving id set to the missing view. Example: if the first two ids
    // resolve and rules_summary_links_ll does not, id still holds R.id.rules_summary_links_ll when
    // the block exits.
    missingId: {
      id = R.id.rules_container_ll;
      LinearLayout rulesContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (rulesContainerLl == null) {
        break missingId;
      }

      id = R.id.rules_content_container_ll;
      LinearLayout rulesContentContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (rulesContentContainerLl == null) {
        break missingId;
      }

      id = R.id.rules_summary_links_ll;
      LinearLayout rulesSummaryLinksLl = ViewBindings.findChildViewById(rootView, id);
      if (rulesSummaryLinksLl == null) {
        break missingId;
      }

      id = R.id.rules_summary_tv;
      MaterialTextView rulesSummaryTv = ViewBindings.findChildViewById(rootView, id);
      if (rulesSummaryTv == null) {
        break missingId;
      }

      id = R.id.rules_text_links_ll;
      LinearLayout rulesTextLinksLl = ViewBindings.findChildViewById(rootView, id);
      if (rulesTextLinksLl == null) {
        break missingId;
      }

      id = R.id.rules_text_tv;
      MaterialTextView rulesTextTv = ViewBindings.findChildViewById(rootView, id);
      if (rulesTextTv == null) {
        break missingId;
      }

      id = R.id.rules_title_tv;
      MaterialTextView rulesTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (rulesTitleTv == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded.
      return new VNativeRulesBinding(rootView, rulesContainerLl, rulesContentContainerLl,
          rulesSummaryLinksLl, rulesSummaryTv, rulesTextLinksLl, rulesTextTv, rulesTitleTv);
    }
    // Turns the numeric id into its resource name for the exception text, in the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
