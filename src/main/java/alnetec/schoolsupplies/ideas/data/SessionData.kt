/*
 * Parses the bundled video JSON once, on the first call given a non-null Context. It then caches
 * the video list, a copy sorted by views and the configuration for every later caller. Favourite
 * ids are not cached: each read copies the stored set from private SharedPreferences, and a toggle
 * rewrites the whole set.
 */
package alnetec.schoolsupplies.ideas.data

import android.content.Context
import org.json.JSONObject

import alnetec.schoolsupplies.ideas.model.Configuration
import alnetec.schoolsupplies.ideas.model.Video

/** Videos and configuration read once from assets/videos.json; favourite ids kept in SharedPreferences. */
object SessionData {

    private const val FAVOURITES = "favourites"

    var addVideoDismissed = false
    private var videos: ArrayList<Video>? = null
    private var trendingVideos: ArrayList<Video>? = null
    private var configuration = Configuration(null, null)

    /**
     * load returns Unit, so let discards it and yields the cached field, which stays null until
     * some call has passed a Context.
     */
    fun getVideos(context: Context?): ArrayList<Video>? = load(context).let { videos }

    fun getTrendingVideos(context: Context?): ArrayList<Video>? = load(context).let { trendingVideos }

    fun getConfiguration(context: Context?): Configuration = load(context).let { configuration }

    fun getFavourites(context: Context?) =
        HashSet(context?.getSharedPreferences(FAVOURITES, Context.MODE_PRIVATE)?.getStringSet(FAVOURITES, null).orEmpty())

    fun switchFavourite(context: Context, video: Video) {
        val favourites = getFavourites(context)
        // remove returns false when the id was absent, so the id is added instead; {"3"} toggled
        // with id 3 gives {}, and with id 5 gives {"3","5"}.
        if (!favourites.remove(video.id)) favourites.add(video.id)
        context.getSharedPreferences(FAVOURITES, Context.MODE_PRIVATE).edit().putStringSet(FAVOURITES, favourites).apply()
    }

    private fun load(context: Context?) {
        if (videos != null || context == null) return
        val json = JSONObject(context.assets.open("videos.json").bufferedReader().use { it.readText() })
        json.optJSONObject("configuration")?.let {
            configuration = Configuration(if (it.has("isCrossPromoEnabled")) it.getBoolean("isCrossPromoEnabled") else null, it.optString("crossPromoUrl"))
        }
        val items = json.getJSONArray("videos")
        videos = ArrayList((0 until items.length()).map {
            items.getJSONObject(it).run { Video(getString("id"), getString("title"), getInt("views")) }
        })
        // The sort is stable, so videos with equal views keep file order; views 10, 30, 20 become
        // 30, 20, 10.
        trendingVideos = ArrayList(videos!!.sortedByDescending { it.views })
    }
}
