/*
 * Pads each row 8 dp left, top and right and nothing below, so neighbouring rows sit one gap
 * apart; density 2 gives 16 px, and a null context gives 8 px.
 */
package alnetec.schoolsupplies.ideas.presentation.list

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VideoListDecorator(context: Context?) : RecyclerView.ItemDecoration() {

    private val spacing = (8 * (context?.resources?.displayMetrics?.density ?: 1f)).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, 0)
    }
}
