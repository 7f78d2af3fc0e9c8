/*
 * Keeps typed references to the two views of the operator evaluation layout: a button container
 * and a message text. inflate attaches the layout to the given parent and binds that parent, so
 * getRoot returns the parent. bind throws a NullPointerException naming the first required view it
 * cannot find.
 */
package com.meldalor.core.support.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.support.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VChatOperatorEvaluationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final MaterialTextView chatMessage;

  private VChatOperatorEvaluationBinding(@NonNull View rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull MaterialTextView chatMessage) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.chatMessage = chatMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VChatOperatorEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the views to parent, so the following bind searches parent's children.
    inflater.inflate(R.layout.v_chat_operator_evaluation, parent);
    return VChatOperatorEvaluationBinding.bind(parent);
  }

  @NonNull
  public static VChatOperatorEvaluationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves the id of the missing view; buttonsContainer
    // is checked first and chatMessage second.
    missingId: {
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.chatMessage;
      MaterialTextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      return new VChatOperatorEvaluationBinding((View) rootView, buttonsContainer, chatMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
