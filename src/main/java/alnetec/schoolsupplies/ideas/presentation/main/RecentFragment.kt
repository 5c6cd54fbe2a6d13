/*
 * Shows a single-column list of videos, taking the first half of the session's video list in
 * shuffled order, along with a banner that leads to the add-video screen. onCreateView builds an
 * empty list and an adapter over it. onResume then fills that list once, reloads favourites into
 * the adapter and redraws it. It also shows or hides the banner from a session flag that the close
 * button sets.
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

class RecentFragment : Fragment() {

    /**
     * Passed to the adapter while still empty in onCreateView. It is filled on the first resume
     * where the session has videos.
     */
    private var fragmentVideos: ArrayList<Video>? = null
    /**
     * Created once in onCreateView. Its concrete type is checked in updateFragmentVideos before
     * favourites are refreshed.
     */
    private var fragmentAdapter: RecyclerView.Adapter<*>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        try {

            val recyclerView: RecyclerView = rootView.findViewById(R.id.mainRecyclerView)
            this.fragmentVideos = arrayListOf()
            // The cross-promotion adapter is used only when a configuration exists and its flag is
            // exactly true. A null flag falls through to the plain adapter.
            fragmentAdapter = if (SessionData.getConfiguration(activity) != null && SessionData.getConfiguration(activity).isCrossPromoEnabled == true) {
                VideoListCrossAdapter(activity as MainActivity, fragmentVideos!!, SessionData.getFavourites(activity))
            } else {
                VideoListAdapter(activity as MainActivity,fragmentVideos!!, SessionData.getFavourites(activity))
            }
            recyclerView.setHasFixedSize(true)
            // With one span, items stack in a single vertical column.
            recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(VideoListDecorator(activity))
            recyclerView.adapter = fragmentAdapter
            recyclerView.visibility = View.VISIBLE

            val imageClose = rootView.findViewById<ImageView>(R.id.imageAddVideoClose)
            // Setting the session flag keeps the banner hidden, because updateAddVideoBanner reads
            // it on every later resume.
            imageClose.setSafeClickListener {
                val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
                layoutAddVideo.visibility = View.GONE
                SessionData.addVideoDismissed = true
            }
            val layoutAddVideo = rootView.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.setSafeClickListener {
                Navigation.navigateToAddVideos(activity!!)
            }
        } catch (ne: NullPointerException) {
            // A null pointer from a lookup or from the cast to MainActivity stops setup at that
            // step. The trace is printed and the inflated view is still returned.
            ne.printStackTrace()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The list and favourites are refreshed before the banner. Both run on every resume, so
        // changes made on other screens show when returning.
        updateFragmentVideos()
        updateAddVideoBanner()
    }


    private fun updateAddVideoBanner() {
        // The banner is set both ways each time, so it reappears if the flag is cleared elsewhere.
        if (SessionData.addVideoDismissed) {
            val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.visibility = View.GONE
        } else {
            val layoutAddVideo = view!!.findViewById<RelativeLayout>(R.id.layoutAddVideo)
            layoutAddVideo.visibility = View.VISIBLE
        }
    }



    private fun updateFragmentVideos() {
        // Fill once with the first half of all videos, in shuffled order
        if (fragmentVideos?.isEmpty() == true && (SessionData.getVideos(activity) != null && SessionData.getVideos(activity)?.isEmpty() == false)) {
            // With 10 videos, size / 2 is 5, so items 0 to 4 are added and then shuffled. A single
            // video gives 0, so nothing is added, the list stays empty and the fill is tried again
            // on the next resume.
            val allVideos = SessionData.getVideos(activity)
            fragmentVideos?.addAll(allVideos!!.subList(0, allVideos.size / 2))
            fragmentVideos?.shuffle()
        }
        // Only one of these two checks can match, depending on which adapter onCreateView chose.
        // Both are skipped once the fragment is detached and context is null.
        if (fragmentAdapter is VideoListCrossAdapter && context != null) {
            (fragmentAdapter as VideoListCrossAdapter).updateFavourites(context!!)
        }
        if (fragmentAdapter is VideoListAdapter && context != null) {
            (fragmentAdapter as VideoListAdapter).updateFavourites(context!!)
        }
        // Called even when nothing was added, so refreshed favourite markers are redrawn.
        fragmentAdapter?.notifyDataSetChanged()
    }

}
