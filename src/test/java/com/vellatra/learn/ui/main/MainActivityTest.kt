/*
 * Starts MainActivity as the launcher would and checks the tabbed home screen. The first test
 * accepts the privacy dialog. It then clicks each bottom tab and waits until that tab's fragment
 * is the visible one in flMain and its label takes the accent color. The class tab sends a guest
 * to LoginActivity until app_login is set. The second test recreates the activity while the class
 * tab's requests are in flight and checks that no Rx error reaches the global handler.
 */
package com.vellatra.learn.ui.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.notify.AllNotifyFragment
import com.vellatra.learn.utils.SPUtil
import io.reactivex.exceptions.CompositeException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {
    /** Launcher → MainActivity with the privacy dialog and the home tab; the five tabs switch, the class tab asks a guest to log in. */
    @Test
    fun startsFromTheLauncherAndSwitchesTheFiveTabs() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get() as AppCompatActivity
        // Startup is treated as done once the NewRedTips request has reached the server.
        idleUntil("NewRedTips") { server.last("NewRedTips") != null }

        val dialog = main.supportFragmentManager.findFragmentByTag("protocol") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tvDialog_confirm).performClick()
        // Confirming stores "1", the same value the second test presets to skip the dialog.
        assertEquals("1", SPUtil.get(app, "app_private_protocol", "0"))
        idleUntil("home tab") { shown(main) is MainFragment }

        fun tab(ly: Int, tv: Int, fragment: Class<out Fragment>) {
            main.findViewById<View>(ly).performClick()
            idleUntil("tab ${fragment.simpleName}") { fragment.isInstance(shown(main)) }
            assertEquals(main.getColor(R.color.colorAccent), main.findViewById<TextView>(tv).currentTextColor)
        }
        tab(R.id.lyMain_im, R.id.tvMain_im, GradeFragment::class.java)
        tab(R.id.lyMain_notify, R.id.tvMain_notify, AllNotifyFragment::class.java)
        tab(R.id.lyMain_my, R.id.tvMain_my, MyFragment::class.java)

        main.findViewById<View>(R.id.lyMain_class).performClick()
        // As a guest, the class tab starts LoginActivity and leaves the shown tab unchanged.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(shown(main) is MyFragment)

        SPUtil.put(app, "app_login", true)
        tab(R.id.lyMain_class, R.id.tvMain_class, MainClassFragment::class.java)
        tab(R.id.lyMain_main, R.id.tvMain_main, MainFragment::class.java)
    }

    /** A rotation on the class tab: the back stack keeps the old tabs past their views, and their replies must not reach them. */
    @Test
    fun repliesToTheTabsLeftByARecreateAreDropped() {
        val app = RuntimeEnvironment.getApplication()
        // Preset so the activity shows neither the privacy dialog nor the login redirect.
        SPUtil.put(app, "app_private_protocol", "1")
        SPUtil.put(app, "app_login", true)
        val errors = mutableListOf<Throwable>()
        // CompositeException is unpacked so that each inner error appears by its message.
        RxJavaPlugins.setErrorHandler { errors += (it as? CompositeException)?.exceptions ?: listOf(it) }
        try {
            val c = Robolectric.buildActivity(MainActivity::class.java).setup()
            c.get().findViewById<View>(R.id.lyMain_class).performClick()
            // Two ClassList requests are sent before the recreate, so their replies can arrive
            // after it.
            idleUntil("class list") { server.requests().count { it["action"] == "ClassList" } == 2 }
            c.recreate()
            idleUntil("new home likes") { shown(c.get())?.view?.findViewById<RecyclerView>(R.id.rvMain_like)?.adapter?.itemCount == 3 }
            // Gives late replies time to arrive on their threads, then runs their main-thread
            // callbacks before the check.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf<String>(), errors.map { it.message })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /**
     * Returns the tab fragment in flMain that is visible, or null when there is none or more than
     * one.
     */
    private fun shown(a: AppCompatActivity) =
        a.supportFragmentManager.fragments.singleOrNull { it.id == R.id.flMain && it.isVisible }
}
