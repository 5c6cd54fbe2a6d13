/*
 * Hosts a two-page pager: position 0 creates a RecentFragment titled with the recent string, and
 * any other position creates a TrendingFragment titled with the trending string.
 */
package alnetec.schoolsupplies.ideas.presentation.main

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import alnetec.schoolsupplies.ideas.R

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<ViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = 2
                override fun getItem(position: Int) = if (position == 0) RecentFragment() else TrendingFragment()
                override fun getPageTitle(position: Int): String = getString(if (position == 0) R.string.recent else R.string.trending)
            }
    }
}
