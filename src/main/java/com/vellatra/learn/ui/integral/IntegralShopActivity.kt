/*
 * Builds the shop ViewModel from the saved app_type, a shared two-thread executor and a string
 * Retrofit service, then binds it to a two-column grid. Paged lists flow into IntegralShopAdapter.
 * The swipe layout both triggers allRefresh and mirrors the refresh state.
 */
package com.vellatra.learn.ui.integral

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.IntegralShopAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.paging.Status
import com.vellatra.learn.utils.SPUtil
import kotlinx.android.synthetic.main.activity_integral_shop.*
import java.util.concurrent.Executors

/** The whole points shop, paged through IntegralShopViewModel; a product opens its detail. */
class IntegralShopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_shop)
        // Read with a String default, so the stored app_type must be a string; when it is absent
        // the value is "-1".
        val type = SPUtil[this, "app_type", "-1"]
        // The factory ignores key and modelClass and always builds IntegralShopViewModel; the null
        // default arguments leave the handle empty on first creation.
        val model = ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                IntegralShopViewModel(handle, NETWORK_IO, type,
                    HttpRetrofit.getStringRetrofit().create(HttpService::class.java)) as T
        }).get(IntegralShopViewModel::class.java)

        val adapter = IntegralShopAdapter(this)
        rvIntegralShop.layoutManager = GridLayoutManager(this, 2)
        rvIntegralShop.adapter = adapter
        swIntegralShop.setColorSchemeResources(R.color.colorAccent)
        swIntegralShop.setOnRefreshListener { model.allRefresh() }
        ivIntegralShop_back.setOnClickListener { finish() }
        model.getAllPosts().observe(this, Observer { adapter.submitList(it) })
        model.getAllRefreshState().observe(this, Observer {
            // The spinner runs only while the refresh status is RUNNING.
            swIntegralShop.isRefreshing = it.status == Status.RUNNING
        })
    }

    /**
     * Kept in the companion, so every instance of this activity shares the same two threads.
     */
    companion object {
        private val NETWORK_IO = Executors.newFixedThreadPool(2)
    }
}
