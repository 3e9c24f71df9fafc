package com.vellatra.learn.ui.teacher

import android.view.View
import android.view.ViewGroup
import com.vellatra.learn.R
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.highlight.HighLightView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The class guides (HighLightView over the decor view) that the deprecated class screens show on first use. */
@RunWith(RobolectricTestRunner::class)
class ClassGuideTest : ClassTestSupport() {

    /**
     * The guide is added as a direct child of the decor view, so only that level is searched; null
     * means no guide is shown.
     */
    private fun guide(a: android.app.Activity): HighLightView? {
        val decor = a.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<HighLightView>().firstOrNull()
    }

    /** Teacher's first visit: step 0, "yes" highlights the create button, skip hides it and stores app_class_guide=false. */
    @Test
    fun classListGuide() {
        login()
        // login() stores the flag as false, so it is set back to true here for the guide to
        // appear.
        SPUtil.put(app, "app_class_guide", true)
        val a = host(ClassFragment())
        val high = guide(a)!!
        // Step 0 highlights no view; the inline button moves to step 1, the create button.
        assertEquals(0, high.index)
        assertNull(high.highView)
        high.findViewById<View>(R.id.btnHigh_inline).performClick()
        assertEquals(1, high.index)
        assertSame(a.findViewById(R.id.lyClass_create), high.highView)
        high.findViewById<View>(R.id.btnHigh_skip).performClick()
        assertEquals(View.GONE, high.visibility)
        // The default passed is true, so only a stored false makes this pass.
        assertFalse(SPUtil[app, "app_class_guide", true])
    }

    /** Once dismissed, no guide is shown again. */
    @Test
    fun noGuideAfterwards() {
        login()
        // login() leaves app_class_guide false, which counts as dismissed.
        assertNull(guide(host(ClassFragment())))
    }

    /** Create-class guide: the name row first, then the school row once a name is typed. */
    @Test
    fun createClassGuide() {
        login()
        SPUtil.put(app, "app_class_guide", true)
        val a = host(CreateClassFragment())
        val high = guide(a)!!
        // The create screen starts its guide at step 2, after the list guide's steps 0 and 1.
        assertEquals(2, high.index)
        assertSame(a.findViewById(R.id.lyCreate_name), high.highView)
        // A name must be typed first, or the outline button does not move on to the school row.
        a.findViewById<android.widget.EditText>(R.id.etCreate_name).setText("王老师")
        high.findViewById<View>(R.id.btnHigh_outline).performClick()
        assertEquals(3, high.index)
        assertSame(a.findViewById(R.id.lyCreate_school), high.highView)
    }
}
