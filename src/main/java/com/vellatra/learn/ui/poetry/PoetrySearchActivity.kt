/*
 * Picks one of three poem APIs from the type extra, builds a scalar-converter Retrofit service for
 * it and hands that service to PoetrySearchViewModel. Each editor action on the search field sets
 * a new word on the model, and the adapter shows the model's paged results. A tapped row starts
 * PoetryDetailActivity with the row and the same type.
 */
package com.vellatra.learn.ui.poetry

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.adapter.PoetrySearchAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.Executors

/** Searches the poems of the "type" extra's collection, paged; a result opens the detail screen. */
class PoetrySearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poetry_search)
        val type = intent.getStringExtra("type")
        // Example: type "song" gives the base path songci/ and "tang" gives tangshi/; any other
        // value, including a missing extra, gives yuanqu/.
        val api = when (type) { "tang" -> "tangshi"; "song" -> "songci"; else -> "yuanqu" }
        // The scalars converter means responses reach the ViewModel as raw strings; the path ends
        // in a slash so that Retrofit can resolve relative endpoints against it.
        val service = Retrofit.Builder().baseUrl(HttpRetrofit.url("https://api.jisuapi.com/$api/"))
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(HttpService::class.java)
        val model = ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                PoetrySearchViewModel(handle, Executors.newFixedThreadPool(3), service) as T
        }).get(PoetrySearchViewModel::class.java)

        val adapter = PoetrySearchAdapter(this)
        adapter.onAdapterPressListener = object : OnAdapterPressListener<PoetryList> {
            override fun onClick(v: View?, position: Int, data: PoetryList) {
                // type goes along so that the detail screen knows which collection data belongs
                // to.
                startActivity(Intent(this@PoetrySearchActivity, PoetryDetailActivity::class.java)
                    .putExtra("data", data).putExtra("type", type))
            }
        }
        findViewById<RecyclerView>(R.id.rvPoetrySearch).apply {
            layoutManager = LinearLayoutManager(this@PoetrySearchActivity)
            this.adapter = adapter
        }
        model.allPosts.observe(this, Observer { adapter.submitList(it) })
        findViewById<View>(R.id.ivPoetrySearch_back).setOnClickListener { finish() }
        // Every editor action, whatever its id, sends the current text and is reported as handled.
        findViewById<EditText>(R.id.etPoetrySearch).setOnEditorActionListener { v, _, _ ->
            model.setWordState(v.text.toString())
            true
        }
    }
}
