/*
 * Spins a view about its own centre, one turn per second at steady speed, until the caller clears
 * the view's animation.
 */
package app.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * Turns a "waiting" icon round and round until the caller clears its animation.
 */
object LoadingAnimator {

    @JvmStatic
    fun startAnimation(view: View) {
        // A view already animating is left alone, so repeated calls never restart or stack the
        // turn.
        if (view.animation != null) return
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        view.visibility = View.VISIBLE
        view.startAnimation(rotate)
    }
}
