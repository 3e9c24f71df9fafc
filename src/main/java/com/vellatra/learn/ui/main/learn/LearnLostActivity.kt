/*
 * Builds the weekly-archive ViewModel with a shared executor and a string Retrofit service, then
 * wires it to a list. Pages go to LearnLostAdapter, whose retry callback calls model.retry, and
 * the per-page network state goes to the adapter too. The refresh state drives the spinner and
 * swaps between the list and an empty view.
 */
package com.vellatra.learn.ui.main.learn

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.vellatra.learn.R
import com.vellatra.learn.adapter.LearnLostAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.Status

import kotlinx.android.synthetic.main.activity_learn_lost.*

import java.util.concurrent.Executors

/** 往期学习: all weekly articles, paged; a row opens its page (LearnLostAdapter). */
class LearnLostActivity : AppCompatActivity() {
    private lateinit var model: LearnLostViewModel
    /**
     * Nullable, and set once in onCreate before any observer can call it.
     */
    private var adapter: LearnLostAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_lost)
        // The factory ignores the requested class and always returns LearnLostViewModel.
        model = ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                LearnLostViewModel(handle, NETWORK_IO, HttpRetrofit.getStringRetrofit().create(HttpService::class.java)) as T
        }).get(LearnLostViewModel::class.java)
        ivLearnLost_back.setOnClickListener { finish() }
        rvLearnLost.layoutManager = LinearLayoutManager(this)
        adapter = LearnLostAdapter(this) { model.retry() }
        rvLearnLost.adapter = adapter
        swLearnLost.setColorSchemeResources(R.color.colorAccent)
        swLearnLost.setOnRefreshListener { model.allRefresh() }
        model.allPosts.observe(this, Observer { adapter?.submitList(it) })
        model.allNetworkState.observe(this, Observer { adapter?.setNetworkState(it) })
        model.allRefreshState.observe(this, Observer {
            // The spinner shows only while the refresh state equals NetworkState.LOADING.
            swLearnLost.isRefreshing = it == NetworkState.LOADING
            // A failed refresh hides the list and shows the empty view; any other status, loading
            // included, shows the list.
            flLearnLost_empty.isVisible = it.status == Status.FAILED
            rvLearnLost.isVisible = it.status != Status.FAILED
        })
    }

    /**
     * Held in the companion, so all instances share the two threads.
     */
    companion object {
        private val NETWORK_IO = Executors.newFixedThreadPool(2)
    }
}
