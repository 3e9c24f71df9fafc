/*
 * Menu screen for three poetry collections. The back image finishes the activity. Each of the
 * tang, song and yuan images starts PoetryListActivity with the matching value under the "type"
 * extra, so that one list activity serves all three collections, told apart by that string.
 * Nothing is loaded here and no result comes back to this screen.
 */
package com.vellatra.learn.ui.poetry

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.vellatra.learn.R

class PoetryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poetry)
        findViewById<AppCompatImageView>(R.id.ivPoetry_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.ivPoetry_tang).setOnClickListener {
            startActivity(Intent(this, PoetryListActivity::class.java).apply {
                putExtra("type", "tang")
            })
        }
        findViewById<AppCompatImageView>(R.id.ivPoetry_song).setOnClickListener {
            startActivity(Intent(this, PoetryListActivity::class.java).apply {
                putExtra("type", "song")
            })
        }
        findViewById<AppCompatImageView>(R.id.ivPoetry_yuan).setOnClickListener {
            startActivity(Intent(this, PoetryListActivity::class.java).apply {
                putExtra("type", "yuan")
            })
        }
    }
}
