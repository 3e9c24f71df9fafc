package com.vellatra.learn.ui.detail

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.vellatra.learn.R

/** Host of a textbook's screens (nav_detail); DetailFragment reads the extra "book" (Body). */
class DetailActivity : AppCompatActivity() {
    /**
     * Reads nothing itself; the "book" extra stays on the intent for DetailFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
    }
}
