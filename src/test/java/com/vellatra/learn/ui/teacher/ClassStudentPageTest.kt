/*
 * Drives the student page of class 20001 inside ClassActivity's navigation graph and checks where
 * its back icon leads. With type "-1" back pops to the class manager fragment and the activity
 * stays open; with type "push" back finishes the activity. page() logs in, opens the class,
 * navigates with the id and type arguments, and waits until the page shows the class code.
 */
package com.vellatra.learn.ui.teacher

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legacy student class page: teachers and students listed; its back icon works. */
@RunWith(RobolectricTestRunner::class)
class ClassStudentPageTest : ClassTestSupport() {
    private fun page(type: String): ClassActivity {
        login("10002", "2")
        val cls = openClass("20001")
        // Navigating directly with a Bundle lets each test pick the type argument, which is what
        // decides where back goes.
        cls.findNavController(R.id.nav_class_fragment).navigate(R.id.classStudentFragment, Bundle().apply { putString("id", "20001"); putString("type", type) })
        idleUntil("the student page") { text(cls, R.id.tvStudent_code) == "20001" }
        return cls
    }

    @Test
    fun backReturnsInsideTheClass() {
        val cls = page("-1")
        val teachers = cls.findViewById<RecyclerView>(R.id.rvStudent_teacher)
        // Both lists load separately, so each is awaited on its own row before back is tapped.
        idleUntil("the teacher row") { row(teachers, "王老师") != null }
        idleUntil("the student row") { row(cls.findViewById(R.id.rvStudent_x), "李小明") != null }
        cls.findViewById<View>(R.id.ivStudent_back).performClick()
        assertEquals(R.id.classManagerFragment, destination(cls))
        // Back moved only within the graph, so the activity is not finishing.
        assertFalse(cls.isFinishing)
    }

    @Test
    fun backFromOutsideFinishes() {
        val cls = page("push")
        cls.findViewById<View>(R.id.ivStudent_back).performClick()
        assertTrue(cls.isFinishing)
    }
}
