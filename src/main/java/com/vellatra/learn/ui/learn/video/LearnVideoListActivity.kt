/*
 * Builds a paged video ViewModel for the requested kind and binds it to a vertical list. Pages go
 * to LearnVideo2Adapter, and its retry callback calls model.retry. The per-page network state is
 * passed to the adapter, while the refresh state drives the swipe spinner.
 */
package com.vellatra.learn.ui.learn.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.LearnVideo2Adapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.paging.NetworkState
import kotlinx.android.synthetic.main.activity_learn_video_list.*
import java.util.concurrent.Executors

/**
 * 视频列表: the videos of one kind (extra "kind", "" for all), five a page.
 */
class LearnVideoListActivity : AppCompatActivity() {
    /**
     * Lazy, so the intent and the saved-state registry are read only on first use, which comes
     * after setContentView in onCreate; a missing kind becomes the empty string.
     */
    private val model: LearnVideoListViewModel by lazy {
        val kind = intent.getStringExtra("kind") ?: ""
        ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("UNCHECKED_CAST")
                return LearnVideoListViewModel(handle, NETWORK_IO, kind,
                    HttpRetrofit.getStringRetrofit().create(HttpService::class.java)) as T
            }
        }).get(LearnVideoListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_video_list)
        // Example: with no kind extra the value is null, takeUnless yields null, and the title
        // falls back to R.string.video_all; an empty kind does the same.
        tvLearnVideoList_title.text = intent.getStringExtra("kind").takeUnless { it.isNullOrEmpty() }
            ?: getString(R.string.video_all)
        ivLearnVideoList_back.setOnClickListener { finish() }
        val adapter = LearnVideo2Adapter(this) { model.retry() }
        rvLearnVideoList.layoutManager = LinearLayoutManager(this)
        rvLearnVideoList.adapter = adapter
        swLearnVideoList.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh calls allRefresh; the spinner is on only while allRefreshState equals
        // NetworkState.LOADING.
        swLearnVideoList.setOnRefreshListener { model.allRefresh() }
        model.allPosts.observe(this, Observer { adapter.submitList(it) })
        model.allNetworkState.observe(this, Observer { adapter.setNetworkState(it) })
        model.allRefreshState.observe(this, Observer { swLearnVideoList.isRefreshing = it == NetworkState.LOADING })
    }

    /**
     * The companion makes all instances share these threads.
     */
    companion object {
        private val NETWORK_IO = Executors.newFixedThreadPool(2)
    }
}
