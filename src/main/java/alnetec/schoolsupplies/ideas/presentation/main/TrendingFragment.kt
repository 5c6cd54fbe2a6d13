/*
 * Shows a single-column list drawn from the session's trending videos, keeping only the first
 * quarter in their given order, along with a banner that leads to the add-video screen.
 * onCreateView builds an empty list and an adapter over it. Each onResume fills the list once,
 * reloads favourites and redraws the adapter, then shows or hides the banner from a session flag
 * that the close button sets.
 */
package alnetec.schoolsupplies.ideas.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import alnetec.schoolsupplies.ideas.R
import alnetec.schoolsupplies.ideas.data.SessionData
import alnetec.schoolsupplies.ideas.model.Video
import alnetec.schoolsupplies.ideas.presentation.list.VideoListAdapter
import alnetec.schoolsupplies.ideas.presentation.list.VideoListCrossAdapter
import alnetec.schoolsupplies.ideas.presentation.list.VideoListDecorator
import alnetec.schoolsupplies.ideas.utils.Navigation
import alnetec.schoolsupplies.ideas.utils.extensions.setSafeClickListener

class TrendingFragment : Fragment() {
    /**
     * Handed to the adapter while empty and filled later, on the first resume where trending
     * videos exist.
     */
    private var fragmentVideos: ArrayList<Video>? = null
    /**
     * Typed as a star adapter, so each concrete type is tested before updateFavourites is called.
     */
    private var fragmentAdapter: RecyclerView.Adapter<*>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.mainRecyclerView)
            fragmentVideos = arrayListOf()
            // A missing configuration, or a flag that is false or null, selects the plain adapter.
            fragmentAdapter = if (SessionData.getConfiguration(activity) != null && SessionData.getConfiguration(activity).isCrossPromoEnabled == true) {
                VideoListCrossAdapter(activity as MainActivity, fragmentVideos!!, SessionData.getFavourites(activity))
            } else {
                VideoListAdapter(activity as MainActivity, fragmentVideos!!, SessionData.getFavourites(activity))
            }
            recyclerView.setHasFixedSize(true)
            // One span makes the staggered grid a single vertical list.
            recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(VideoListDecorator(activity))
            recyclerView.adapter = fragmentAdapter
            recyclerView.visibility = View.VISIBLE

            val imageClose = rootView.findViewById<ImageView>(R.id.imageAddVideoClose)
            // Clicking close hides the banner now and sets the flag that keeps it hidden on later
            // resumes.
            imageClose.setSafeClickListener {
                val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
                layoutAddVideo.visibility = View.GONE
                SessionData.addVideoDismissed = true
            }
            val layoutAddVideo = rootView.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.setSafeClickListener{
                Navigation.navigateToAddVideos(activity!!)
            }
        } catch (ne: NullPointerException) {
            // On a null pointer during setup, the remaining steps are skipped, the trace is
            // printed and the bare root view is returned.
            ne.printStackTrace()
        }
        return rootView
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so favourites changed elsewhere are picked up.
        updateFragmentVideos()
        updateAddVideoBanner()
    }


    private fun updateAddVideoBanner() {
        // Visibility is set in both branches, so the banner follows the flag's current value.
        if (SessionData.addVideoDismissed) {
            val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.visibility = View.GONE
        } else {
            val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.visibility = View.VISIBLE
        }
    }



    /**
     * Loads trending videos into the list once, then syncs favourites and redraws, whether or not
     * anything was added.
     */
    private fun updateFragmentVideos() {
        // Fill once with the first quarter of the trending videos
        if (fragmentVideos?.isEmpty() == true && (SessionData.getTrendingVideos(activity) != null && SessionData.getTrendingVideos(activity)?.isEmpty() == false)) {
            // With 10 trending videos, size / 4 is 2, so only items 0 and 1 are added, without
            // shuffling. With fewer than 4, nothing is added and the list stays empty, so this
            // runs again next resume.
            val trendingVideos = SessionData.getTrendingVideos(activity)
            fragmentVideos?.addAll(trendingVideos!!.subList(0, trendingVideos.size / 4))
        }
        // The two type checks are exclusive. A null context, as when the fragment is detached,
        // skips the favourites reload.
        if (fragmentAdapter is VideoListCrossAdapter && context != null) {
            (fragmentAdapter as VideoListCrossAdapter).updateFavourites(context!!)
        }
        if (fragmentAdapter is VideoListAdapter && context != null) {
            (fragmentAdapter as VideoListAdapter).updateFavourites(context!!)
        }
        // Called after the favourites reload so the redraw uses the new set.
        fragmentAdapter?.notifyDataSetChanged()
    }

}
