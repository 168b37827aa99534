/*
 * Static pass-through that sets the auto-cancel flag on an ObjectAnimator.
 */
package app.compat;

import android.animation.ObjectAnimator;

public final class AnimatorCompat {

  public static void setAutoCancel(final ObjectAnimator animator, final boolean autoCancel) {
    animator.setAutoCancel(autoCancel);
  }
}
