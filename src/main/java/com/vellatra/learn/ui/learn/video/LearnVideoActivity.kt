/*
 * Builds the video home screen from two signed requests to the GetInfo endpoint: one fills a top
 * image banner and one fills a short video list. onCreate sets up the list and a placeholder
 * banner, then starts both requests. Each request runs on the IO scheduler, delivers on the main
 * thread and is held in one CompositeDisposable that onDestroy clears. The banner picture URLs in
 * image and the parsed banners list are kept index-aligned, so a banner click can look up its
 * target. Category tiles and the "more" links open LearnVideoListActivity with a kind extra, and
 * onStart and onStop start and stop the banner's auto turning.
 */
package com.vellatra.learn.ui.learn.video

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.LearnVideoAdapter
import com.vellatra.learn.dip2px
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.model.VideoBanner
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.views.convenientbanner.ConvenientBanner
import com.vellatra.learn.views.convenientbanner.holder.CBViewHolderCreator
import com.vellatra.learn.views.convenientbanner.holder.Holder
import com.vellatra.learn.views.convenientbanner.listener.OnItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.json.JSONException
import org.json.JSONObject

/*
视频首页
 */
class LearnVideoActivity : AppCompatActivity(),View.OnClickListener, OnItemClickListener {
    /**
     * Created in onCreate and attached to the like list; getData fills it through submitList.
     */
    private var adapter: LearnVideoAdapter? = null

    /**
     * Holds both network subscriptions, so clearing it in onDestroy drops any response still
     * pending.
     */
    private var compositeDisposable: CompositeDisposable? = null
    //banner广告列表
    private var image: ArrayList<String>? = null
    /**
     * Parsed banner entries, where index i matches image[i]; null means there is no usable banner
     * data, and onItemClick then opens nothing.
     */
    private var banners: ArrayList<VideoBanner>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_video)



        // Must exist before getBanner and getData run, because the argument of a safe call is
        // skipped when the receiver is null, so with a null value the requests would never be
        // made.
        compositeDisposable = CompositeDisposable()

        findViewById<RecyclerView>(R.id.rvLearnVideo_like).layoutManager = LinearLayoutManager(this)
        // Nested scrolling off leaves scrolling to the enclosing view, and moving focus from the
        // list to the title keeps the list from taking focus when items arrive.
        findViewById<RecyclerView>(R.id.rvLearnVideo_like).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvLearnVideo_like).isFocusable = false
        findViewById<TextView>(R.id.tvLearnVideo_title).isFocusable = true


        // A single empty string makes the banner show one local placeholder page (see H.updateUI)
        // until banner data arrives; it must be set before initBanner reads it.
        image = ArrayList()
        image!!.add("")
        adapter = LearnVideoAdapter(this)
        findViewById<RecyclerView>(R.id.rvLearnVideo_like).adapter = adapter

        // initBanner configures the view first, so the later updateData or setPages calls from
        // getBanner act on a set-up banner.
        initBanner()
        getBanner()
        findViewById<AppCompatImageView>(R.id.ivLearnVideo_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyLearnVideo_all).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyLearnVideo_skill).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyLearnVideo_detail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyLearnVideo_focus).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLearnVideo_lost_product).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLearnVideo_look_more).setOnClickListener(this)

        getData()
    }

    private fun initBanner() {
        // Two drawables serve as the page indicator states, and page clicks come back to
        // onItemClick.
        findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.setPages(NetworkImageHolderView(), image)
            ?.setPointViewVisible(true)
            ?.setCBNestedScrollingEnabled(true)
            ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab02, R.mipmap.ic_home_lab01))
            ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            ?.setOnItemClickListener(this)

        // Width is the screen width minus one margin, and height keeps a 2.46 ratio; with a 1080
        // px screen and a 48 px margin, width is 1032 and height is (1032 / 2.46).toInt() = 419.
        val margin = dip2px(findViewById<ConvenientBanner>(R.id.bannerLearnVideo), 16f).toInt()
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels - margin
        val lp = ConstraintLayout.LayoutParams(
            width, (width / 2.46).toInt()
        )
        // 0 is ConstraintLayout's parent id, so the banner is pinned to the parent's start, end
        // and top and then offset by the margin.
        lp.startToStart = 0
        lp.endToEnd = 0
        lp.topToTop = 0
        lp.marginStart = margin
        lp.topMargin = margin
        findViewById<ConvenientBanner>(R.id.bannerLearnVideo).layoutParams = lp

    }


    override fun onStart() {
        super.onStart()

        // Auto turning resumes only with more than one page, so the initial single placeholder
        // never turns; data that arrives after onStart starts turning from getBanner's success
        // path instead.
        if (image != null && image!!.isNotEmpty()) {
            if (image!!.size > 1) {
                findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.startTurning(5000)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Turning stops while the screen is hidden, and isTurning avoids stopping a banner that
        // never started.
        if (findViewById<ConvenientBanner>(R.id.bannerLearnVideo)!!.isTurning) {
            findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.stopTurning()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivLearnVideo_back -> finish()
            // These three views open the full list with an empty kind; each tile below passes its
            // own fixed category string instead.
            R.id.lyLearnVideo_all, R.id.tvLearnVideo_look_more,R.id.tvLearnVideo_lost_product -> {
                val intent = Intent(this, LearnVideoListActivity::class.java)
                intent.putExtra("kind", "")
                startActivity(intent)
            }
            R.id.lyLearnVideo_skill -> {
                val intent = Intent(this, LearnVideoListActivity::class.java)
                intent.putExtra("kind", "解题技巧")
                startActivity(intent)
            }
            R.id.lyLearnVideo_detail -> {
                val intent = Intent(this, LearnVideoListActivity::class.java)
                intent.putExtra("kind", "知识详解")
                startActivity(intent)
            }
            R.id.lyLearnVideo_focus -> {
                val intent = Intent(this, LearnVideoListActivity::class.java)
                intent.putExtra("kind", "重点例题")
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        // Clearing before super stops both pending requests from delivering into views of a
        // destroyed activity.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    /**
     * 请求视频列表
     */
    private fun getData() {
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        val page = "1"
        val pageCount = "5"
        // The sign is the MD5 of page and pageCount joined and followed by the salt; with page 1
        // and pageCount 5, the hashed text begins with "15".
        val strMd5 = "$page$pageCount" + "" + "YOUR_SIGN_SALT"
        val sign = MD5.stringToMD5(strMd5)
        params["page"] = page
        params["pageCount"] = pageCount
        params["kind"] = ""
        params["vId"] = ""
        params["sign"] = sign
        params["action"] = "VideoList"
        val retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            retrofit.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())//请求在子线程执行
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程执行
                .subscribe(Consumer { response ->
                    try {
                        val jsonObject = JSONObject(response)
                        Logger.d("TAG", jsonObject.toString())
                        // A ret of "1" marks success, and any other value shows the server's msg
                        // as a toast; getString throws JSONException when ret or msg is missing,
                        // and the catch only logs it.
                        if (jsonObject.getString("ret") == "1") {
                            val json = Gson()
                            val type = object : TypeToken<List<LearnVideoModel>>() {}.type
                            // optString gives an empty string when videoInfoList is absent, and
                            // Gson then returns null instead of a list.
                            val list = json.fromJson<List<LearnVideoModel>>(
                                jsonObject.optString("videoInfoList"), type
                            )
                            adapter?.submitList(list)

                        } else {
                            showToast(this, jsonObject.getString("msg"))

                        }

                    } catch (e: JSONException) {
                        // A body that is not a JSON object ends here and leaves the list as it
                        // was.
                        e.printStackTrace()
                    }
                }, Consumer { showToast(this, "网络出错") }, Action { }
                )
        )
    }

    /**
     * banner数据
     */
    private fun getBanner() {
        // This request hashes only the salt, since it sends no paging values to put in front of
        // it.
        val strMd5 = "YOUR_SIGN_SALT"
        val sign = MD5.stringToMD5(strMd5)
        val params = HashMap<String, String>()
        params["sign"] = sign
        params["action"] = "GetVideoBannerList"
        val retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            retrofit.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())//请求在子线程执行
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程执行
                .subscribe(Consumer { response ->
                    try {
                        val jsonObject = JSONObject(response)
                        Logger.d("TAG", jsonObject.toString())
                        if (jsonObject.getString("ret") == "1") {
                            val json = Gson()
                            val type = object : TypeToken<List<VideoBanner>>() {}.type
                            banners =
                                json.fromJson(jsonObject.optString("bannerInfoList"), type)
                            // image is rebuilt in the same order as banners, so page i of the
                            // banner maps to banners[i] in onItemClick.
                            image = ArrayList()
                            for (i in banners!!.indices) {
                                image!!.add(banners!![i].pic)
                            }
                            // updateData swaps the pages on the banner that is already configured,
                            // then sets the indicator again and starts turning.
                            findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.updateData(image!!)
                                ?.setPointViewVisible(true)
                                ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab02, R.mipmap.ic_home_lab01))
                                ?.startTurning(5000)
                        } else {
                            // A ret other than "1" falls back to the single placeholder page and
                            // clears banners, so banner clicks then do nothing.
                            banners = null
                            image = ArrayList()
                            image!!.add("")
                            findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.setPages(NetworkImageHolderView(), image)
                                ?.setPointViewVisible(true)
                                ?.setCBNestedScrollingEnabled(false)
                                ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab02, R.mipmap.ic_home_lab01))
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Consumer { response ->
                    response.printStackTrace()
                    // Network failures take the same fallback as a ret other than "1"; in RxJava
                    // 2, an exception thrown by the success consumer that is not the caught
                    // JSONException also arrives here.
                    banners = null
                    image = ArrayList()
                    image!!.add("")
                    findViewById<ConvenientBanner>(R.id.bannerLearnVideo)?.setPages(NetworkImageHolderView(), image)
                        ?.setPointViewVisible(true)
                        ?.setCBNestedScrollingEnabled(false)
                        ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab02, R.mipmap.ic_home_lab01))
                }, Action { }
                )
        )
    }

    /**
     * 点击banner广告
     */
    override fun onItemClick(position: Int) {
        // The size check keeps a click from indexing past the end of banners if the pages and the
        // list differ.
        if (banners != null && banners!!.isNotEmpty() && banners!!.size > position) {
            // A non-empty url comes first and opens WebActivity; otherwise a non-empty vId opens
            // that video's detail, and with both empty the click is ignored.
            if (banners!![position].url.isNotEmpty()) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", banners!![position].url)
                startActivity(intent)
            } else if (banners!![position].vId.isNotEmpty()) {
                val intent = Intent(this, LearnVideoDetailActivity::class.java)
                intent.putExtra("id", banners!![position].vId)
                startActivity(intent)
            }
        }
    }

    /**
     * banner图片加载器
     */
    private inner class NetworkImageHolderView : CBViewHolderCreator<H> {
        /**
         * The banner calls this for each page, passing a view built from the layout that
         * getLayoutId returns.
         */
        override fun createHolder(itemView: View?): H {
            return H(itemView)
        }

        override fun getLayoutId(): Int {
            return R.layout.item_localimage
        }
    }

    private inner class H(itemView: View?) : Holder<Any?>(itemView) {
        private var imageView: ImageView? = null

        override fun initView(itemView: View?) {
            imageView = itemView?.findViewById(R.id.ivPost)
        }

        /**
         * Only String data is drawn: an empty string shows the local banner image, and anything
         * else is loaded by Glide as a URL with corner radius 16 and margin 0.
         */
        override fun updateUI(data: Any?) {
            if (data is String) {
                if (data.isEmpty()) {
                    imageView?.setImageResource(R.mipmap.banner)
                } else {
                    Glide.with(this@LearnVideoActivity)
                        .load(data)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCornersTransformation(
                                    16,
                                    0
                                )
                            )
                        )
                        .into(imageView!!)
                }
            }
        }
    }

}
