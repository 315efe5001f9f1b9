/*
 * Binds the kiki_fragment_update layout, exposing its FrameLayout root plus two required children,
 * actionButtonContainer and the UpdateRecyclerView. inflate builds the view tree and hands it to
 * bind, which looks up each child by ID and fails with the resource name of the first one not
 * found.
 */
package dev.kiki.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.kiki.common.R;
import dev.kiki.common.internal.ui.widget.UpdateRecyclerView;

public final class KikiFragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionButtonContainer;

  @NonNull
  public final UpdateRecyclerView recyclerView;

  private KikiFragmentUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionButtonContainer, @NonNull UpdateRecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KikiFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KikiFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent; parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.kiki_fragment_update, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KikiFragmentUpdateBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below with id still
    // holding the missing ID; checks run in field order, so only the first missing view is named.
    missingId: {
      id = R.id.actionButtonContainer;
      FrameLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      UpdateRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new KikiFragmentUpdateBinding((FrameLayout) rootView, actionButtonContainer,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
