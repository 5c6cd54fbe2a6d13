/*
 * Ignores clicks that come within a second of the last accepted one; starting at -1000 lets the
 * first tap pass even when the clock reads near 0.
 */
package alnetec.schoolsupplies.ideas.utils.extensions

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL_MS = 1000L

fun View.setSafeClickListener(action: (View) -> Unit) {
    var lastClick = -SAFE_CLICK_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            action(it)
        }
    }
}
