/*
 * Robolectric tests that launch the main activity on the bundled data, then drive the pager, list
 * rows, stars and add-video banner. They check titles, drawables and started intents. Each test
 * calls start first, which sets shared SessionData state before launch, and idle advances the main
 * looper so posted and timed work finishes.
 */
package alnetec.schoolsupplies.ideas.presentation.main

import android.R.drawable.*
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import alnetec.schoolsupplies.ideas.R
import alnetec.schoolsupplies.ideas.data.SessionData
import alnetec.schoolsupplies.ideas.presentation.list.VideoListAdapter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MainActivityTest {

    private lateinit var activity: MainActivity

    private fun start(crossPromo: Boolean? = true) {
        SessionData.addVideoDismissed = false
        // This call loads and caches the configuration, so the flag set here lives on the same
        // object that later reads in the launched activity return.
        SessionData.getConfiguration(RuntimeEnvironment.getApplication()).isCrossPromoEnabled = crossPromo
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Two seconds also passes the one-second click window, which the banner test relies on before
     * its third tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun showPage(page: Int) {
        activity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(page, false)
        idle()
    }

    /**
     * Assumes the fragment manager lists page fragments in pager order; both exist because the
     * pager keeps the adjacent page created.
     */
    private fun view(page: Int, id: Int) = activity.supportFragmentManager.fragments[page].requireView().findViewById<View>(id)

    private fun rows(page: Int) = (view(page, R.id.mainRecyclerView) as RecyclerView).children.toList()

    private fun titles(page: Int) = rows(page).map { it.findViewById<TextView>(R.id.textVideoTitle).text.toString() }

    private fun star(page: Int) = rows(page)[titles(page).indexOf("Washi tape bookmarks")].findViewById<ImageView>(R.id.imageFavourite)

    /**
     * Pops the next recorded start, so each call consumes one and returns null once none remain.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun startsOnRecentAndMovesToTrending() {
        start()
        val strip = activity.findViewById<ViewGroup>(R.id.viewPager).getChildAt(0) as ViewGroup
        assertEquals(listOf("", "Recent", "Trending"), strip.children.map { (it as TextView).text.toString() }.toList())
        showPage(1)
        assertEquals("Trending", (strip.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun recentShowsHalfOfTheVideosFilledOnce() {
        start()
        val shown = titles(0)
        // dropLast removes the promo row, and sorting makes the check independent of row order.
        assertEquals(SessionData.getVideos(activity)!!.take(4).map { it.title }.sorted(), shown.dropLast(1).sorted())
        assertTrue(rows(0)[1].top > rows(0)[0].bottom)
        showPage(1)
        showPage(0)
        // Titles and their order must match after leaving and returning, so the page must not
        // refill differently.
        assertEquals(shown, titles(0))
    }

    @Test
    fun trendingShowsTheFirstQuarterInTrendingOrder() {
        start()
        showPage(1)
        // Expects two videos in descending views order before the final row.
        assertEquals(listOf("Washi tape bookmarks", "Decorated pencils", "Discover more ideas"), titles(1))
    }

    @Test
    fun crossPromotionRowOpensTheConfiguredLink() {
        start()
        rows(0).last().performClick()
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(SessionData.getConfiguration(activity).crossPromoUrl, intent.dataString)
    }

    @Test
    fun plainListWhenCrossPromotionIsMissing() {
        start(null)
        // The match is on the exact class, so a VideoListCrossAdapter would fail here even though
        // it extends this class.
        assertEquals(VideoListAdapter::class.java, (view(0, R.id.mainRecyclerView) as RecyclerView).adapter!!.javaClass)
        assertEquals(4, rows(0).size)
    }

    @Test
    fun favouriteStarSwitchesAndShowsOnTheOtherPage() {
        start()
        assertEquals(btn_star_big_off, shadowOf(star(0).drawable).createdFromResId)
        star(0).performClick()
        idle()
        // The stored set must hold exactly the toggled id.
        assertEquals(setOf("3"), SessionData.getFavourites(activity))
        assertEquals(btn_star_big_on, shadowOf(star(0).drawable).createdFromResId)
        showPage(1)
        // The other page's star is on too, so that page must read favourites after the switch.
        assertEquals(btn_star_big_on, shadowOf(star(1).drawable).createdFromResId)
    }

    @Test
    fun addVideoBannerSharesIgnoringAQuickSecondTapAndItsCloseHidesItOnBothPages() {
        start()
        repeat(2) { view(0, R.id.layoutAddVideo).performClick() }
        // The chooser carries the send intent in EXTRA_INTENT, and only one start is recorded for
        // the two quick taps.
        val send = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNull(nextStarted())
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Add a video", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // After idling past the window, a third tap is accepted again.
        idle()
        view(0, R.id.layoutAddVideo).performClick()
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        view(0, R.id.imageAddVideoClose).performClick()
        assertEquals(View.GONE, view(0, R.id.layoutAddVideo).visibility)
        assertTrue(SessionData.addVideoDismissed)
        showPage(1)
        // The banner is hidden on page 1 too, matching the flag left in SessionData.
        assertEquals(View.GONE, view(1, R.id.layoutAddVideo).visibility)
    }
}
