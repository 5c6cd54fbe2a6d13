/*
 * Adds one extra position past the last video and reuses the same holder layout for it. With four
 * videos the count is 5, and position 4 shows the promo text, hides the star and fires a VIEW
 * intent for the configured URL.
 */
package alnetec.schoolsupplies.ideas.presentation.list

import android.content.Intent
import android.net.Uri
import android.view.View

import alnetec.schoolsupplies.ideas.R
import alnetec.schoolsupplies.ideas.data.SessionData
import alnetec.schoolsupplies.ideas.model.Video
import alnetec.schoolsupplies.ideas.presentation.main.MainActivity

/** The video rows, then one promo row that opens the configured link. */
class VideoListCrossAdapter(activity: MainActivity, videos: ArrayList<Video>, favourites: HashSet<String>) :
    VideoListAdapter(activity, videos, favourites) {

    override fun getItemCount() = videos.size + 1

    /**
     * The separate type keeps a recycled promo holder, whose star is hidden, from being reused for
     * a video row whose bind never restores visibility.
     */
    override fun getItemViewType(position: Int) = if (position < videos.size) 0 else 1

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        if (position < videos.size) return super.onBindViewHolder(holder, position)
        holder.title.setText(R.string.cross_promo)
        holder.favourite.visibility = View.GONE
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SessionData.getConfiguration(activity).crossPromoUrl)))
        }
    }
}
