/*
 * Binds the kiki_item_error layout: a LinearLayout root holding an icon, a text view and a retry
 * button, each of which must be present. inflate creates the tree and delegates to bind, which
 * looks the three children up in the order icon, retry button, text view and stops at the first
 * absent one.
 */
package dev.kiki.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.kiki.common.R;

public final class KikiItemErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatButton errorRetryButton;

  @NonNull
  public final AppCompatTextView errorTextView;

  private KikiItemErrorBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView errorIcon,
      @NonNull AppCompatButton errorRetryButton, @NonNull AppCompatTextView errorTextView) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorRetryButton = errorRetryButton;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KikiItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KikiItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the item's own root, so bind receives the
    // LinearLayout and not parent.
    View root = inflater.inflate(R.layout.kiki_item_error, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KikiItemErrorBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    // Breaking out of this block skips the constructor and reaches the throw with id set to the
    // missing view's ID.
    missingId: {
      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      AppCompatButton errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      AppCompatTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      return new KikiItemErrorBinding((LinearLayout) rootView, errorIcon, errorRetryButton,
          errorTextView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, so a
    // missing retry button is reported by its errorRetryButton entry rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
