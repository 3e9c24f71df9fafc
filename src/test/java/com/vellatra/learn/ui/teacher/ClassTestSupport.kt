package com.vellatra.learn.ui.teacher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.texts
import com.vellatra.learn.ui.my.MyTestSupport
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** MyTestSupport's server and launching, a logged-in user in SP, and the class screens' common steps. */
open class ClassTestSupport : MyTestSupport() {
    /** Teacher 10001 owns 20001 (with student 10002) and 20002 (alone); see stubs/server/seed.json. */
    fun login(userId: String = "10001", type: String = "1") {
        // These SP keys are read by the class screens to decide the user and role.
        SPUtil.put(app, "app_login", true)
        SPUtil.put(app, "user_id", userId)
        SPUtil.put(app, "app_type", type)
        // Guides are switched off so that no HighLightView overlay sits on the screens;
        // ClassGuideTest turns them back on.
        SPUtil.put(app, "app_class_guide", false)
    }

    /** A fragment alone in a plain activity (the class tab, deprecated screens). */
    fun host(fragment: Fragment): FragmentActivity {
        val c = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before create() so that inflation uses AppTheme.
        c.get().setTheme(R.style.AppTheme)
        c.create()
        // commitNow runs between create and start, so the fragment's view exists before the
        // activity resumes.
        c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return c.start().resume().visible().get()
    }

    /** Checks that [from] started [cls] and launches it with that intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the next recorded start; a null intent or another class fails the assertion.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, started?.component?.className)
        return launch(cls, started)
    }

    /** ClassActivity on class [id] with its dashboard loaded. */
    fun openClass(id: String): ClassActivity {
        // The intent carries the same id and type extras as a real launch, with type "-1".
        val a = launch(ClassActivity::class.java, Intent(app, ClassActivity::class.java).putExtra("id", id).putExtra("type", "-1"))
        // The class number appears only after the class data loads.
        idleUntil("the dashboard of $id") { text(a, R.id.tvManager_code) == "班级号: $id" }
        return a
    }

    /**
     * Null when the nav graph has no current destination.
     */
    fun destination(a: Activity) = a.findNavController(R.id.nav_class_fragment).currentDestination?.id

    fun menu(a: Activity) = a.findViewById<MaterialToolbar>(R.id.toolbarManager).menu

    /** Runs a toolbar menu item the way a tap does. */
    fun tapMenu(a: Activity, item: Int) {
        // A hidden item fails at once, because performIdentifierAction would still run it.
        assertTrue("menu item hidden", menu(a).findItem(item).isVisible)
        menu(a).performIdentifierAction(item, 0)
        // Idle the main looper so that the navigation or dialog posted by the item has happened
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses the positive button of the latest platform AlertDialog. */
    fun confirm() {
        // Fails if no platform AlertDialog has been shown since the test started.
        val d = ShadowAlertDialog.getLatestAlertDialog()
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when the view is absent, so waits can poll before a fragment is shown.
     */
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)?.text?.toString()

    /** The row of [rv] whose texts contain [t]. */
    fun row(rv: RecyclerView, t: String): View? = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { t in texts(it) }

    /**
     * Null when the class does not exist.
     */
    fun members(id: String) = server.state.classRoom(id)?.members?.map { it.uId }
}
