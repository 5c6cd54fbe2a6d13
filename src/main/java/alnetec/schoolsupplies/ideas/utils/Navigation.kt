/*
 * Opens a system chooser over a plain-text send intent whose subject and chooser title both come
 * from the add_video string.
 */
package alnetec.schoolsupplies.ideas.utils

import android.app.Activity
import android.content.Intent

import alnetec.schoolsupplies.ideas.R

object Navigation {

    fun navigateToAddVideos(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.add_video))
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.add_video)))
    }
}
