/*
 * Checks the four tutorial screens by tapping them as a user would: each tap hides the current
 * step and shows the next step's guide and highlight, and step 3 scrolls the ScrollView to a fixed
 * offset in dp. It also checks which screen each last guide, back button or close button starts,
 * if any, and that each of them finishes its own screen. Finally it walks a first run from the
 * main screen through all four screens. Every screen is built through Robolectric's whole
 * lifecycle, and the main looper is idled so that posted work has run before anything is asserted.
 */
package com.belreren.posboss

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ScrollView
import com.belreren.posboss.tutorial.TutorialActivity1
import com.belreren.posboss.tutorial.TutorialActivity2
import com.belreren.posboss.tutorial.TutorialActivity3
import com.belreren.posboss.tutorial.TutorialActivity4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView

// Smooth scrolls move only as the view is drawn: real graphics and draw traversals let them run.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    /**
     * The app keeps process-wide singletons, so each test starts from a fresh process state before
     * any screen is built.
     */
    @Before fun reset() {
        TestApp.resetProcess()
        ShadowView.setUseRealDrawTraversals(true)
    }

    /**
     * Real draw traversals are a static Robolectric switch, so it is turned off again to keep
     * other test classes on the default.
     */
    @After fun restore() = ShadowView.setUseRealDrawTraversals(false)

    /**
     * setup() runs the activity through create, start and resume, and the idle then runs what
     * those steps posted to the looper.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { TestApp.idle() }

    // A user can only tap what is on screen; idling lets the smooth scroll run to its end.
    private fun tap(vararg views: View) = views.forEach {
        // isShown is false if the view or any of its ancestors is not visible, or if it is not
        // attached to a window.
        assertTrue("tapped a view not shown", it.isShown)
        it.performClick()
        TestApp.idle(1)
    }

    /**
     * INVISIBLE and GONE both count as not shown here.
     */
    private fun shown(vararg views: View) = views.map { it.visibility == View.VISIBLE }

    /**
     * Converts dp to whole pixels, dropping the fraction: at 320 dpi the factor is 2, so 921 dp
     * gives 1842 px.
     */
    private fun px(a: Activity, dp: Float) = (a.resources.displayMetrics.densityDpi / 160f * dp).toInt()

    // v: step 1 guide, step 2 guide and highlight, step 3 guide and highlight. Step 3 scrolls to dp.
    private fun stepsTo3(a: Activity, s: ScrollView, dp: Float, vararg v: View) {
        assertEquals(listOf(true, false, false, false, false), shown(*v))
        tap(v[0])
        assertEquals(listOf(false, true, true, false, false), shown(*v))
        // Step 2 reveals its views without moving the scroll.
        assertEquals(0, s.scrollY)
        tap(v[1])
        assertEquals(listOf(false, false, false, true, true), shown(*v))
        assertEquals(px(a, dp), s.scrollY)
        // Step 3's highlight must lie wholly inside the visible window, from scrollY to scrollY
        // plus the view's height.
        assertTrue("step 3 highlight out of view", v[4].top >= s.scrollY && v[4].bottom <= s.scrollY + s.height)
    }

    @Test fun screen1RevealsStepsAndScrolls() = open(TutorialActivity1::class.java).let { a ->
        a.binding.run { stepsTo3(a, scrollView, 921f, step1Guide, step2Guide, step2Highlight, step3Guide, step3Highlight) }
    }

    @Test fun screen2RevealsStepsAndScrolls() = open(TutorialActivity2::class.java).let { a ->
        a.binding.run { stepsTo3(a, scrollView, 566f, step1Guide, step2Guide, step2Highlight, step3Guide, step3Highlight) }
    }

    @Test fun screen3RevealsStepsAndScrolls() = open(TutorialActivity3::class.java).let { a ->
        a.binding.run {
            // Step 3's pair and step 4's pair; on this screen step 3's guide leads on to a fourth
            // step.
            val v = arrayOf(step3Guide, step3Highlight, step4Guide, step4Highlight)
            stepsTo3(a, scrollView, 766f, step1Guide, step2Guide, step2Highlight, step3Guide, step3Highlight)
            assertEquals(listOf(true, true, false, false), shown(*v))
            // Without this, the check after the tap would only see the scroll that step 3 already
            // made to the same 766 dp.
            scrollView.scrollTo(0, 0) // so that step 4's own scroll is seen
            tap(step3Guide)
            assertEquals(listOf(false, false, true, true), shown(*v))
            assertEquals(px(a, 766f), scrollView.scrollY)
        }
    }

    @Test fun screen4RevealsStepsAndScrolls() = open(TutorialActivity4::class.java).let { a ->
        a.binding.run { stepsTo3(a, scrollView, 148f, step1Guide, step2Guide, step2Highlight, step3Guide, step3Highlight) }
    }

    // Each view is clicked directly: this checks where its handler leads, not when it is shown.
    private fun <T : Activity> leads(cls: Class<T>, to: Class<*>?, view: (T) -> View) {
        val a = open(cls)
        view(a).performClick()
        TestApp.idle()
        // Every lead finishes its screen; to is null where no screen may be started, and then
        // nextStartedActivity must be null too.
        assertTrue(a.isFinishing)
        assertEquals(to?.name, shadowOf(a).nextStartedActivity?.component?.className)
    }

    @Test fun nextBackCloseAndEndStartOrFinishTheRightScreens() {
        leads(TutorialActivity1::class.java, TutorialActivity2::class.java) { it.binding.step3Guide }
        leads(TutorialActivity2::class.java, TutorialActivity3::class.java) { it.binding.step3Guide }
        leads(TutorialActivity3::class.java, TutorialActivity4::class.java) { it.binding.step4Guide }
        // Back on screen 3 starts screen 2 again and finishes screen 3.
        leads(TutorialActivity3::class.java, TutorialActivity2::class.java) { it.binding.backButton }
        leads(TutorialActivity4::class.java, null) { it.binding.step3Guide }
        leads(TutorialActivity1::class.java, null) { it.binding.closeButton }
        leads(TutorialActivity2::class.java, null) { it.binding.closeButton }
        leads(TutorialActivity3::class.java, null) { it.binding.closeButton }
        leads(TutorialActivity4::class.java, null) { it.binding.closeButton }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off Robolectric's queue, so each started screen is
        // read only once. The screen is then built from that same intent, so its extras go with
        // it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    @Test fun firstRunWalksTheTutorialBackToTheMainScreenByClicks() {
        // granted, so that the main screen starts nothing but the tutorial
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = TestApp.launch().get()
        // Confirming the first dialog is what starts the tutorial.
        TestApp.click(TestApp.dialogs().first(), AlertDialog.BUTTON_POSITIVE)
        val t1 = next(main, TutorialActivity1::class.java)
        t1.binding.run { tap(step1Guide, step2Guide, step3Guide) }
        val t2 = next(t1, TutorialActivity2::class.java)
        t2.binding.run { tap(step1Guide, step2Guide, step3Guide) }
        val t3 = next(t2, TutorialActivity3::class.java)
        t3.binding.run { tap(step1Guide, step2Guide, step3Guide, step4Guide) }
        val t4 = next(t3, TutorialActivity4::class.java)
        t4.binding.run { tap(step1Guide, step2Guide, step3Guide) }
        // The last screen starts nothing, so the user lands back on the main screen, which is
        // still open.
        assertTrue(listOf(t1, t2, t3, t4).all { it.isFinishing })
        assertNull(shadowOf(t4).nextStartedActivity)
        assertFalse(main.isFinishing)
    }
}
