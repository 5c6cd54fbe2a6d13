/*
 * Binds each video to a row showing its title and a star drawn from a snapshot of favourite ids.
 * Tapping the star toggles the id in storage, refreshes the snapshot and rebinds only that row, so
 * the new star state shows without reloading the list.
 */
package alnetec.schoolsupplies.ideas.presentation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import alnetec.schoolsupplies.ideas.R
import alnetec.schoolsupplies.ideas.data.SessionData
import alnetec.schoolsupplies.ideas.model.Video
import alnetec.schoolsupplies.ideas.presentation.main.MainActivity

open class VideoListAdapter(
    protected val activity: MainActivity,
    protected val videos: ArrayList<Video>,
    private var favourites: HashSet<String>
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textVideoTitle)
        val favourite: ImageView = view.findViewById(R.id.imageFavourite)
    }

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videos[position]
        holder.title.text = video.title
        holder.favourite.setImageResource(
            if (video.id in favourites) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        holder.favourite.setOnClickListener {
            SessionData.switchFavourite(activity, video)
            updateFavourites(activity)
            // bindingAdapterPosition is read at click time because the position captured at bind
            // may be stale after the list changes.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    /**
     * Replaces the snapshot with a fresh copy from storage but rebinds nothing, so callers must
     * notify the adapter themselves.
     */
    fun updateFavourites(context: Context) {
        favourites = SessionData.getFavourites(context)
    }
}
