/*
 * Runs the home screen. It inflates one layout and arranges it in one of two ways, chosen by the
 * stored app_type value. It fills the banner, the weekly-learn card and the product list from
 * three separate GetInfo requests, each delivered on the main thread. Every request joins
 * compositeDisposable, which is cleared with the view so no late callback reaches requireView().
 * Taps go through one onClick that mostly checks app_login and starts an activity. The photo flow
 * runs doTakePhoto, then MAIN_TAKE_PHOTO, beginCrop, Crop.REQUEST_CROP, handleCrop and MAIN_IMAGE,
 * with the camera target kept in mOutPutFileUri across state saves.
 */
package com.vellatra.learn.ui.main

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.vellatra.learn.R
import com.vellatra.learn.adapter.MainLikeAdapter
import com.vellatra.learn.adapter.MainToolsAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.dip2px
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Calculator
import com.vellatra.learn.model.MainLearn
import com.vellatra.learn.model.MainLike
import com.vellatra.learn.model.VideoBanner
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.calculator.CalculatorActivity
import com.vellatra.learn.ui.dictionary.DictionaryActivity
import com.vellatra.learn.ui.integral.IntegralActivity
import com.vellatra.learn.ui.integral.IntegralShopActivity
import com.vellatra.learn.ui.learn.LearnActivity
import com.vellatra.learn.ui.learn.video.LearnVideoActivity
import com.vellatra.learn.ui.learn.video.LearnVideoDetailActivity
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.main.learn.LearnLostActivity
import com.vellatra.learn.ui.my.DataActivity
import com.vellatra.learn.ui.poetry.PoetryActivity
import com.vellatra.learn.ui.questions.ImageActivity
import com.vellatra.learn.ui.questions.QuestionCenterActivity
import com.vellatra.learn.ui.questions.QuestionsActivity
import com.vellatra.learn.ui.translate.TranslateActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.convenientbanner.ConvenientBanner
import com.vellatra.learn.views.convenientbanner.holder.CBViewHolderCreator
import com.vellatra.learn.views.convenientbanner.holder.Holder
import com.vellatra.learn.views.convenientbanner.listener.OnItemClickListener
import com.vellatra.learn.views.crop.Crop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.fragment_main.view.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the banner's OnItemClickListener and as the View.OnClickListener for every tile wired
 * in onActivityCreated; all are registered with this, so a single onClick tells them apart by view
 * id.
 */
class MainFragment : Fragment(), OnItemClickListener, View.OnClickListener {
    companion object {
        /**
         * Request codes for startActivityForResult; onActivityResult tells the camera return from
         * the ImageActivity return by these values, so they must stay distinct from each other and
         * from Crop.REQUEST_CROP.
         */
        private const val MAIN_TAKE_PHOTO = 183
        private const val MAIN_IMAGE = 185
    }

    /**
     * Obtained in onCreateView through a provider keyed to the host activity, so typeState and
     * questionState are shared with that activity rather than owned by this fragment.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var viewModelFactory: MainViewModelFactory
    /**
     * Page sources handed to ConvenientBanner and drawn by H, which shows the bundled banner
     * drawable for an empty entry. It holds one empty entry until getBanner succeeds, then one pic
     * per VideoBanner; onStart starts auto-turning only when it holds more than one entry.
     */
    var image: ArrayList<String>? = null
    /**
     * Parsed banner entries kept in the same order as image, so a page position from onItemClick
     * indexes both; reset to null on every failure path, which makes banner taps do nothing.
     */
    private var banners: ArrayList<VideoBanner>? = null
    /**
     * Collects every request subscription; created in onCreateView and cleared in onDestroyView so
     * late responses are dropped instead of calling requireView() on a fragment with no view,
     * which throws IllegalStateException.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Uri of the MediaStore row the camera writes into; set by doTakePhoto, read in
     * onActivityResult, and saved in onSaveInstanceState because the fragment can be recreated
     * while the camera activity is in front.
     */
    private var mOutPutFileUri: Uri? = null

    private var likeAdapter: MainLikeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target saved below, so a photo taken while the fragment was being
        // recreated can still be cropped; the key must match the one written in
        // onSaveInstanceState.
        savedInstanceState?.getParcelable<Uri>("out_put_file_uri")?.let { mOutPutFileUri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only while a capture Uri exists; with no capture started nothing is saved and
        // onCreate leaves the field null.
        mOutPutFileUri?.let { outState.putParcelable("out_put_file_uri", it) }
    }

    /**
     * Weekly-learn entries from getLearnData, kept either null or non-empty because an empty parse
     * result is turned into null. onClick reads index 0 for the card and indexes 1 and 2 for the
     * extra title rows, guarding those two by size.
     */
    private var mLearnUrl: List<MainLearn>? = null

    /**
     * Built lazily by invoking MainLikeClickInit with this fragment; handed to likeAdapter at the
     * end of onActivityCreated.
     */
    private val onLikeItemClickListener: OnAdapterPressListener<MainLike> by lazy {
        MainLikeClickInit(this@MainFragment)()
    }

    /**
     * Held in a property so the same instance added to appbarMain in onActivityCreated is the one
     * passed to removeOnOffsetChangedListener in onDestroy.
     */
    private val onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener by lazy {
        MainOffsetChangedInit(this@MainFragment)()
    }

    /**
     * Same reasoning as the offset listener: the instance added to rvMain_tools in initViewHeight
     * must be the one removed in onDestroy.
     */
    private val onScrollListener: RecyclerView.OnScrollListener by lazy {
        MainScrollInit(this@MainFragment)()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh CompositeDisposable for each created view, so requests started for this view are
        // tied to its lifetime and cleared in onDestroyView.
        compositeDisposable = CompositeDisposable()
        viewModelFactory = MainViewModelFactory()
        // Keyed to requireActivity(), so every caller scoped to that activity gets the same
        // MainViewModel instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            MainViewModel::class.java
        )
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().rvMain_like.layoutManager = LinearLayoutManager(activity)
        requireView().rvMain_like.isNestedScrollingEnabled = false
        requireView().rvMain_like.isFocusable = false
        requireView().tvMain_title.isFocusable = true
        // The lazy offset listener is built here on first access, once the view exists.
        requireView().appbarMain.addOnOffsetChangedListener(onOffsetChangedListener)

        // Attached before any data arrives; getLikeListData fills it later through submitList.
        likeAdapter = MainLikeAdapter(requireActivity())
        requireView().rvMain_like.adapter = likeAdapter

        // Seeds the banner with one empty entry so it has a page before getBanner returns; H draws
        // that entry as the bundled banner drawable.
        image = ArrayList()
        image?.add("")
        // Runs before the requests start: it sizes the answer and take tiles and builds the tools
        // pager with one dot per page.
        initViewHeight()
        //轮播图片
        requireView().ivMain_banner?.setPages(
            NetworkImageHolderView(), image
        )?.setPointViewVisible(true)
            ?.setCBNestedScrollingEnabled(true)
            ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab01, R.mipmap.ic_home_lab02))
            ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            ?.setOnItemClickListener(this)
        // Three independent requests; each updates only its own section when it completes, so
        // their order of completion does not matter.
        getBanner()
        getLikeListData()
        getLearnData()
        requireView().ivMain_answer.setOnClickListener(this)
        requireView().ivMain_take.setOnClickListener(this)
        requireView().lyMain_formula.setOnClickListener(this)
        requireView().lyMain_calculator.setOnClickListener(this)
        requireView().lyMain_dictionary.setOnClickListener(this)
        requireView().lyMain_translate.setOnClickListener(this)
        requireView().lyMain_poetry.setOnClickListener(this)
        requireView().tvLayout_lost_product.setOnClickListener(this)
        requireView().lyMain_book.setOnClickListener(this)
        requireView().tvLayout_lost.setOnClickListener(this)
        requireView().clMain_learn.setOnClickListener(this)
        requireView().tvMain_Learn_title1.setOnClickListener(this)
        requireView().tvMain_Learn_title2.setOnClickListener(this)
        requireView().ivMain_integral.setOnClickListener(this)
        requireView().ivMain_student_answer.setOnClickListener(this)
        requireView().ivMain_student_take.setOnClickListener(this)
        requireView().lyMain_sign.setOnClickListener(this)
        requireView().lyMain_grade.setOnClickListener(this)
        requireView().lyMain_video.setOnClickListener(this)

        // app_type defaults to "1"; changeView lays the screen out for the stored value now, and
        // typeState repeats the layout later for any published value.
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        changeView(type)

        // Observed with viewLifecycleOwner so the observer goes away with the view; "-2" is
        // skipped and never triggers a relayout.
        viewModel.typeState.observe(viewLifecycleOwner, Observer {
            if (it != "-2") {
                changeView(it)
            }
        })

        // The red dot on the answer tile follows questionState only when type, read once above
        // during setup, was "1"; a later switch through typeState does not change this check.
        viewModel.questionState.observe(viewLifecycleOwner, Observer {
            if (type == "1") {
                if (it == "1") {
                    requireView().tvMain_answer_red.visibility = View.VISIBLE
                } else {
                    requireView().tvMain_answer_red.visibility = View.GONE
                }
            }
        })

        likeAdapter?.onAdapterPressListener = onLikeItemClickListener
        getDatabaseUser()
    }

    /**
     * Observes the stored user with viewLifecycleOwner, so updates stop when the view is
     * destroyed; a null user leaves the grade text and avatar as they were.
     */
    private fun getDatabaseUser() {
        AppDatabase.getInstance(requireActivity()).userDao().getUser()
            .observe(viewLifecycleOwner, Observer { user ->
                user?.let { item ->
                    if (item.grade.isNotEmpty()) {
                        requireView().tvMain_grade.text = item.grade
                    } else {
                        // An empty grade shows a prompt to complete the profile in place of the
                        // grade.
                        requireView().tvMain_grade.text = "完善信息"
                    }
                    // The avatar is cropped to a circle with a border of width 2 in #e5e5e5;
                    // Glide.with(this@MainFragment) binds the load to this fragment's lifecycle.
                    val transformation = CropCircleWithBorderTransformation(
                        2,
                        Color.parseColor("#e5e5e5")
                    )
                    Glide.with(this@MainFragment).load(item.pic)
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(requireView().ivMain_avatar)
                }
            })
    }

    //适应屏幕高度
    private fun initViewHeight() {
        // Sizes the two quick-action tiles to half the usable width at a 2.25 width-to-height
        // ratio. Worked: with widthPixels 1080 and dip2px(48f) giving 144, (1080 - 144) / 2 is 468
        // in integer division, and 468 / 2.25 gives layoutHeight 208.
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val margin = requireView().ivMain_banner.dip2px(32f).toInt()
        val itemMargin = requireView().ivMain_banner.dip2px(48f).toInt()
        val layoutHeight = ((dm.widthPixels - itemMargin) / 2 / 2.25).toInt()
        // Width 0 lets the constraints decide the width. ivMain_answer ends at ivMain_take's start
        // and ivMain_take starts at ivMain_answer's end, so the two form a horizontal chain and
        // share the row. A target of 0 is ConstraintLayout's parent id.
        val layoutParam1 = ConstraintLayout.LayoutParams(0, layoutHeight)
        layoutParam1.startToStart = 0
        layoutParam1.topMargin = margin / 2
        layoutParam1.marginStart = margin / 2
        layoutParam1.marginEnd = margin / 2
        layoutParam1.endToStart = requireView().ivMain_take.id
        layoutParam1.topToBottom = requireView().tvMain_quick_text.id
        requireView().ivMain_answer?.layoutParams = layoutParam1

        val layoutParam2 = ConstraintLayout.LayoutParams(0, layoutHeight)
        layoutParam2.endToEnd = 0
        layoutParam2.marginEnd = margin / 2
        layoutParam2.topMargin = margin / 2
        layoutParam2.startToEnd = requireView().ivMain_answer.id
        layoutParam2.topToBottom = requireView().tvMain_quick_text.id
        requireView().ivMain_take?.layoutParams = layoutParam2

        // Tools pager data: each inner list is one page of four tiles. The second page is filled
        // out with Calculator(0, "") entries so it also holds four.
        val list = ArrayList<ArrayList<Calculator>>()
        val data1 = arrayListOf(
            Calculator(R.mipmap.ic_home_video, "学习视频"),
            Calculator(R.mipmap.ic_home_dictionary, "汉语词典"),
            Calculator(R.mipmap.ic_home_translate, "英汉翻译"),
            Calculator(R.mipmap.ic_home_ancient, "古诗助手")
        )
        list.add(data1)
        val data2 = arrayListOf(
            Calculator(R.mipmap.ic_home_formula, "学习公式"),
            Calculator(R.mipmap.ic_home_calculator, "单位换算"),
            Calculator(0, ""),
            Calculator(0, "")
        )
        list.add(data2)
        // PagerSnapHelper makes rvMain_tools settle on a whole page after a fling, matching the
        // one-dot-per-page indicator built below.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().rvMain_tools)
        requireView().rvMain_tools.adapter = MainToolsAdapter(requireActivity(), list)
        // Adds one dot per page to lyMain_tools_point; index counts pages so only the first dot is
        // black. With the two pages above this gives a black dot and a gray dot. The 16 end margin
        // is in raw pixels, not converted.
        var index = 0
        val magin = requireView().lyMain_tools_point.dip2px(5f).toInt()
        list.forEach {
            val view = ImageView(requireContext())
            val layout = LinearLayout.LayoutParams(magin, magin)
            layout.marginEnd = 16
            view.layoutParams = layout
            view.setImageResource(if (index == 0) R.drawable.shape_circle_black else R.drawable.shape_circle_gray)
            requireView().lyMain_tools_point.addView(view)
            index++
        }
        // Attached after the adapter and the dots exist; onDestroy passes the same instance to
        // removeOnScrollListener.
        requireView().rvMain_tools.addOnScrollListener(onScrollListener)
    }

    /**
     * Lays the screen out for an app_type value. "1" collapses the app bar, hides clMain_top,
     * shows the teacher group and puts the banner at the top, clMain_learn under ivMain_answer and
     * the like header under clMain_learn. Any other value expands the app bar, shows clMain_top,
     * puts clMain_learn at the top, the banner below it and the header below the banner.
     */
    private fun changeView(type: String) {
        if (type == "1") {
            requireView().ivMain_take.setImageResource(R.mipmap.btn__home_shop)
            requireView().ivMain_answer.setImageResource(R.mipmap.btn__home_center)
            requireView().appbarMain.setExpanded(false)
            requireView().clMain_top.visibility = View.GONE
            requireView().group_Main_teacher.visibility = View.VISIBLE
            requireView().tvMain_title.visibility = View.VISIBLE
            requireView().ivMain_integral.visibility = View.VISIBLE
            requireView().lyMain_sign.visibility = View.GONE
            requireView().lyMain_grade.visibility = View.GONE
            val margin = requireView().clMain_learn.dip2px(12f).toInt()
            val marginTop = requireView().clMain_learn.dip2px(16f).toInt()
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // Banner width is the screen width minus marginTop, at a 2.46 width-to-height ratio.
            // Worked: with widthPixels 1080 and marginTop 48, width is 1032 and height is (1032 /
            // 2.46).toInt() = 419.
            val width = dm.widthPixels - marginTop
            val height = (width / 2.46).toInt()
            val layoutParam0 = ConstraintLayout.LayoutParams(width, height)
            layoutParam0.startToStart = 0
            layoutParam0.endToEnd = 0
            layoutParam0.topToTop = 0
            layoutParam0.marginStart = marginTop
            layoutParam0.topMargin = 0
            requireView().ivMain_banner.layoutParams = layoutParam0

            // Width 0 with start and end on the parent makes the card span the width less its
            // margin on each side; its top follows ivMain_answer in this arrangement.
            val layoutParam1 = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParam1.topToBottom = requireView().ivMain_answer.id
            layoutParam1.startToStart = 0
            layoutParam1.endToEnd = 0
            layoutParam1.marginStart = margin
            layoutParam1.marginEnd = margin
            layoutParam1.topMargin = marginTop
            requireView().clMain_learn.layoutParams = layoutParam1

            val layoutParam2 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParam2.startToStart = 0
            layoutParam2.marginStart = marginTop
            layoutParam2.topMargin = margin * 2
            layoutParam2.topToBottom = requireView().clMain_learn.id
            requireView().tvMain_like_text.layoutParams = layoutParam2
        } else {
            requireView().ivMain_take.setImageResource(R.mipmap.btn__home_photo)
            requireView().ivMain_answer.setImageResource(R.mipmap.btn__home_answer)
            requireView().appbarMain.setExpanded(true)
            requireView().clMain_top.visibility = View.VISIBLE
            requireView().tvMain_title.visibility = View.GONE
            requireView().ivMain_integral.visibility = View.GONE
            requireView().lyMain_sign.visibility = View.VISIBLE
            requireView().lyMain_grade.visibility = View.VISIBLE
            requireView().group_Main_teacher.visibility = View.GONE
            val margin = requireView().clMain_learn.dip2px(12f).toInt()
            val marginTop = requireView().clMain_learn.dip2px(16f).toInt()
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // Same banner size as the "1" branch; only its vertical anchor (below clMain_learn)
            // and its top margin differ.
            val width = dm.widthPixels - marginTop
            val height = (width / 2.46).toInt()
            val layoutParam0 = ConstraintLayout.LayoutParams(width, height)
            layoutParam0.startToStart = 0
            layoutParam0.endToEnd = 0
            layoutParam0.topToBottom = requireView().clMain_learn.id
            layoutParam0.marginStart = marginTop
            layoutParam0.topMargin = marginTop
            requireView().ivMain_banner.layoutParams = layoutParam0

            val layoutParam1 = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParam1.topToTop = 0
            layoutParam1.startToStart = 0
            layoutParam1.endToEnd = 0
            layoutParam1.marginStart = margin
            layoutParam1.marginEnd = margin
            layoutParam1.topMargin = 0
            requireView().clMain_learn.layoutParams = layoutParam1

            val layoutParam2 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParam2.startToStart = 0
            layoutParam2.marginStart = marginTop
            layoutParam2.topMargin = margin * 2
            layoutParam2.topToBottom = requireView().ivMain_banner.id
            requireView().tvMain_like_text.layoutParams = layoutParam2
        }
    }

    /**
     * Auto-turning every 5000 ms starts only with more than one page, so the single placeholder or
     * a single banner stays still. getBanner also starts turning after a successful response.
     */
    override fun onStart() {
        super.onStart()
        if (image != null && image!!.size > 0) {
            if (image!!.size > 1) {
                //开始自动翻页
                requireView().ivMain_banner?.startTurning(5000)
            }
        }
    }

    /**
     * Stops the auto-turning started by onStart or getBanner while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        if (requireView().ivMain_banner.isTurning) {
            requireView().ivMain_banner?.stopTurning()
        }
    }

    override fun onDestroyView() {
        // Drops outstanding responses before the view goes away; all of their callbacks call
        // requireView().
        compositeDisposable?.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // the view is already gone here once onDestroyView has run
        view?.rvMain_tools?.removeOnScrollListener(onScrollListener)
        view?.appbarMain?.removeOnOffsetChangedListener(onOffsetChangedListener)
        // Clearing an already cleared CompositeDisposable does nothing, so this repeat of
        // onDestroyView's clear has no further effect.
        compositeDisposable?.clear()
    }

    //获取视频banner
    private fun getBanner() {
        // 加密方法
        val sign = MD5.stringToMD5("appSIGN_SECRET")
        // Banner request parameters: sign is MD5.stringToMD5 of a fixed string, and action selects
        // GetBannerList on the GetInfo endpoint.
        val map = hashMapOf<String, String>()
        map["kind"] = "app"
        map["sign"] = sign
        map["action"] = "GetBannerList"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Subscribes on the io scheduler and observes on the main thread, so the callbacks can
        // change views directly.
        val dispose = service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val jsonObject = JSONObject(it)
                    Logger.d("TAG", jsonObject.toString())
                    // A ret of "1" means success: each banner's pic becomes one page in the same
                    // order as banners, and startTurning(5000) is called whatever the count.
                    if (jsonObject.getString("ret") == "1") {
                        val gson = Gson()
                        banners = gson.fromJson(
                            jsonObject.optString("bannerInfoList"),
                            VideoBannerListType().type
                        )
                        // image is replaced with a new list rather than cleared, then passed to
                        // updateData, so banners and image stay index-aligned.
                        image = ArrayList()
                        for (i in banners!!.indices) {
                            image?.add(banners!![i].pic)
                        }
                        requireView().ivMain_banner?.updateData(image!!)
                            ?.setPointViewVisible(true)
                            ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab01, R.mipmap.ic_home_lab02))
                            ?.startTurning(5000)
                    } else {
                        // Any other ret falls back to the single empty placeholder page, with
                        // nested scrolling turned off on the banner.
                        banners = null
                        image = ArrayList()
                        image?.add("")
                        requireView().ivMain_banner?.setPages(
                            NetworkImageHolderView(), image
                        )?.setPointViewVisible(true)
                            ?.setCBNestedScrollingEnabled(false)
                            ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab01, R.mipmap.ic_home_lab02))
                    }
                } catch (e: JSONException) {
                    // A malformed body is only logged. image and the banner keep what they showed,
                    // and pbMain is still hidden below.
                    e.printStackTrace()
                }
                requireView().pbMain?.isVisible = false
            }, {
                // A failed request gets the same placeholder fallback as a ret other than "1", and
                // also hides pbMain.
                it.printStackTrace()
                banners = null
                image = ArrayList()
                image?.add("")
                requireView().pbMain?.isVisible = false
                requireView().ivMain_banner?.setPages(
                    NetworkImageHolderView(), image
                )?.setPointViewVisible(true)
                    ?.setCBNestedScrollingEnabled(false)
                    ?.setPageIndicator(intArrayOf(R.mipmap.ic_home_lab01, R.mipmap.ic_home_lab02))
            }, BannerCompleteAction)
        // Registered so onDestroyView cancels it together with the other requests.
        compositeDisposable?.add(dispose)
    }

    /**
     * Maps a banner page tap to its entry. A non-empty url opens WebActivity; otherwise a
     * non-empty vId opens LearnVideoDetailActivity; otherwise nothing happens. Positions beyond
     * banners are ignored, and a null banners ignores every tap. Example: with two banners,
     * tapping position 1 whose url is empty but whose vId is set opens the video detail.
     */
    override fun onItemClick(position: Int) {
        banners?.let {
            if (it.isNotEmpty()) {
                if (it.size > position) {
                    if (it[position].url.isNotEmpty()) {
                        val intent = Intent(requireActivity(), WebActivity::class.java)
                        intent.putExtra("url", it[position].url)
                        startActivity(intent)
                    } else if (it[position].vId.isNotEmpty()) {
                        val intent = Intent(requireActivity(), LearnVideoDetailActivity::class.java)
                        intent.putExtra("id", it[position].vId)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Asks for the book switch state. State "0" shows lyMain_book and hides ivMain_empty, and any
     * other state hides lyMain_book. A ret other than "1" hides tvMain_bottom, ivMain_empty and
     * pbMain, and exceptions are only logged.
     */
    @Deprecated("点读开启开关")
    private fun switchBook() {
        val map = mutableMapOf<String, String>()
        val sign = MD5.stringToMD5("SIGN_SECRET")
        map["sign"] = sign
        map["action"] = "BookSwitch"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        val dispose = service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val jsonObject = JSONObject(it)
                    if (jsonObject.getString("ret") == "1") {
                        val data = jsonObject.getString("state")
                        if (data == "0") {
                            requireView().ivMain_empty?.visibility = View.GONE
                            requireView().lyMain_book.visibility = View.VISIBLE
                        } else {
                            requireView().lyMain_book.visibility = View.GONE
                        }
                    } else {
                        requireView().tvMain_bottom.visibility = View.GONE
                        requireView().ivMain_empty.visibility = View.GONE
                        requireView().pbMain.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {
                it.printStackTrace()
                requireView().pbMain?.isVisible = false
            }, SwitchBookCompleteAction)
        compositeDisposable?.add(dispose)
    }


    /**
     * Routes every registered tap by view id. Login-gated entries read app_login at tap time and
     * send a logged-out user to LoginActivity. The answer and take tiles also read app_type at tap
     * time, so they follow the current role even if it changed after setup.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivMain_integral,
            R.id.lyMain_sign -> {
                val isLogin = SPUtil.get(requireActivity(), "app_login", false)
                //如果登录了，跳到签到积分界面
                if (isLogin) {
                    startActivity(Intent(requireActivity(), IntegralActivity::class.java))
                } else {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.lyMain_grade -> {
                val isLogin = SPUtil.get(requireActivity(), "app_login", false)
                if (isLogin) {
                    startActivity(Intent(requireActivity(), DataActivity::class.java))
                } else {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.ivMain_answer,
            R.id.ivMain_student_answer -> {
                // Label for the main_question analytics event. It is set on every path, including
                // the logged-out one, and sent once after the navigation starts.
                val map = HashMap<String, Any>()
                val isLogin = SPUtil.get(requireActivity(), "app_login", false)
                if (isLogin) {
                    val type = SPUtil.get(requireActivity(), "app_type", "1")
                    if (type == "1") {
                        map["answer"] = "作业答疑(老师)"
                        val intent = Intent(requireActivity(), QuestionCenterActivity::class.java)
                        startActivity(intent)
                    } else {
                        map["answer"] = "作业答疑(学生)"
                        val intent = Intent(requireActivity(), QuestionsActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    map["answer"] = "作业答疑(游客)"
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
                MobclickAgent.onEventObject(requireActivity(), "main_question", map)
            }
            R.id.ivMain_take,
            R.id.ivMain_student_take -> {
                val map = HashMap<String, Any>()
                val isLogin = SPUtil.get(requireActivity(), "app_login", false)
                if (isLogin) {
                    val type  = SPUtil.get(requireActivity(), "app_type", "1")
                    // For "1" the take tile opens IntegralShopActivity; for any other type it
                    // starts the camera flow in doTakePhoto, which continues in onActivityResult.
                    if (type == "1") {
                        map["take"] = "问答中心(老师)"
                        startActivity(Intent(requireActivity(), IntegralShopActivity::class.java))
                    }else{
                        map["take"] = "拍照传题(学生)"
                        doTakePhoto()
                    }
                } else {
                    map["take"] = "拍照传题(游客)"
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
                MobclickAgent.onEventObject(requireActivity(), "main_question", map)
            }
            R.id.lyMain_video -> {
                startActivity(Intent(activity, LearnVideoActivity::class.java))
            }
            R.id.lyMain_formula -> {
                startActivity(Intent(activity, LearnActivity::class.java))
            }
            R.id.lyMain_calculator -> {
                startActivity(Intent(activity, CalculatorActivity::class.java))
            }
            R.id.lyMain_dictionary -> {
                startActivity(Intent(activity, DictionaryActivity::class.java))
            }
            R.id.lyMain_translate -> {
                startActivity(Intent(activity, TranslateActivity::class.java))
            }
            R.id.tvLayout_lost_product -> {
                startActivity(Intent(activity, ProductActivity::class.java))
            }
            R.id.lyMain_book -> {
                startActivity(Intent(activity, BookListActivity::class.java))
            }
            R.id.lyMain_poetry -> {
                startActivity(Intent(activity, PoetryActivity::class.java))
            }
            // mLearnUrl is non-null only when getLearnData stored a non-empty list, so index 0
            // exists whenever the null check passes.
            R.id.clMain_learn -> {
                if (mLearnUrl != null) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", mLearnUrl!![0].urlStr)
                    startActivity(intent)
                }
            }
            R.id.tvMain_Learn_title1 -> {
                // Title rows 1 and 2 read entries 1 and 2, guarded by size because the weekly list
                // may hold fewer than three.
                if (mLearnUrl != null && mLearnUrl!!.size >= 2) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", mLearnUrl!![1].urlStr)
                    startActivity(intent)
                }
            }
            R.id.tvMain_Learn_title2 -> {
                if (mLearnUrl != null && mLearnUrl!!.size >= 3) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", mLearnUrl!![2].urlStr)
                    startActivity(intent)
                }
            }
            R.id.tvLayout_lost -> {
                startActivity(Intent(activity, LearnLostActivity::class.java))
            }
        }
    }

    /**
     * Advances the photo flow by request code. With a data Intent, MAIN_TAKE_PHOTO with RESULT_OK
     * crops mOutPutFileUri, MAIN_IMAGE opens QuestionsActivity whatever its result code, and
     * Crop.REQUEST_CROP goes to handleCrop. A camera given EXTRA_OUTPUT may return no Intent, so
     * the null branch still crops on MAIN_TAKE_PHOTO with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                MAIN_TAKE_PHOTO -> {
                    if (resultCode == Activity.RESULT_OK) {
                        mOutPutFileUri?.let { beginCrop(it) }
                    }
                }
                MAIN_IMAGE -> {
                    startActivity(Intent(requireActivity(), QuestionsActivity::class.java))
                }
                Crop.REQUEST_CROP -> {
                    handleCrop(resultCode, data)
                }
            }
        } else {
            if (requestCode == MAIN_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                Logger.d("nothing")
                mOutPutFileUri?.let { beginCrop(it) }
            }
        }
    }

    /**
     * Picks the crop output folder: the app's external files directory on Android Q and later,
     * otherwise a folder on shared external storage, created if missing. The file name embeds
     * currentTimeMillis, so each crop writes a new file. Starting with this fragment sends the
     * result back here under Crop.REQUEST_CROP.
     */
    private fun beginCrop(source: Uri) {
        val IMAGE_PATH = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${requireActivity().getExternalFilesDir(null)?.path}/image"
        } else {
            "${Environment.getExternalStorageDirectory()}/YaQi/image"
        }
        val fileName = "yaqi${System.currentTimeMillis()}.jpg"
        val file = File(IMAGE_PATH)
        if (!file.exists()) {
            file.mkdirs()
        }
        val uri = Uri.fromFile(File(file, fileName))
        Crop.of(source, uri).start(requireActivity(), this)
    }

    /**
     * A cancelled crop does nothing. On RESULT_OK, ImageActivity receives the cropped Uri under
     * "uri" and the stored user_id under "uId" ("-1" when none is stored). Its return under
     * MAIN_IMAGE leads on to QuestionsActivity.
     */
    private fun handleCrop(resultCode: Int, result: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            val id: String = SPUtil.get(requireActivity(), "user_id", "-1")
            val intent = Intent(requireActivity(), ImageActivity::class.java)
            intent.putExtra("uri", Crop.getOutput(result) as Parcelable)
            intent.putExtra("uId", id)
            startActivityForResult(intent, MAIN_IMAGE)
        }
    }

    /**
     * Inserts an empty JPEG row into MediaStore and keeps its Uri in mOutPutFileUri before the
     * camera starts, so onActivityResult can find the photo. If insert throws, the exception is
     * logged and no camera starts. If it returns null, the camera starts without EXTRA_OUTPUT.
     */
    private fun doTakePhoto() {
        try {
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            mOutPutFileUri = requireActivity().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动相机拍照,将我们构建的uri将其发送给相机
     */
    private fun takePhoto(tempCameraFileUri: Uri?) {
        // Read and write grant flags let the camera app use the content Uri; the result arrives in
        // onActivityResult as MAIN_TAKE_PHOTO.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        tempCameraFileUri?.let {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
        }
        startActivityForResult(intent, MAIN_TAKE_PHOTO)
    }

    /**
     * Fetches products for the like list and shows at most the first three. Example: five products
     * submit subList(0, 3), while two products are submitted as they are.
     */
    private fun getLikeListData() {
        val map = mutableMapOf<String, String>()
        val sign = MD5.stringToMD5("SIGN_SECRET")
        map["sign"] = sign
        map["action"] = "GetProductList"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        val dispose = service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val jsonObject = JSONObject(it)
                    Logger.d("TAG", jsonObject.toString())
                    // A ret of "1" shows the like header, list, divider, product link and bottom
                    // text; any other ret hides those same seven views.
                    if (jsonObject.getString("ret") == "1") {
                        val gson = Gson()
                        val data = gson.fromJson<List<MainLike>>(
                            jsonObject.optString("productInfoList"), LikeListType().type)

                        if (data.size >= 3){
                            val data1 = data.subList(0, 3)
                            likeAdapter?.submitList(data1)
                        } else {
                            likeAdapter?.submitList(data)
                        }

                        requireView().tvLayout_lost_product.visibility = View.VISIBLE
                        requireView().ivLayout_right_product.visibility = View.VISIBLE
                        requireView().rvMain_like.visibility = View.VISIBLE
                        requireView().tvMain_like_text.visibility = View.VISIBLE
                        requireView().tvMain_like_content.visibility = View.VISIBLE
                        requireView().vMain_like_line.visibility = View.VISIBLE
                        requireView().tvMain_bottom.visibility = View.VISIBLE
                    } else {
                        requireView().tvLayout_lost_product.visibility = View.GONE
                        requireView().ivLayout_right_product.visibility = View.GONE
                        requireView().rvMain_like.visibility = View.GONE
                        requireView().tvMain_like_text.visibility = View.GONE
                        requireView().tvMain_like_content.visibility = View.GONE
                        requireView().vMain_like_line.visibility = View.GONE
                        requireView().tvMain_bottom.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    requireView().rvMain_like.visibility = View.GONE
                    requireView().tvMain_like_text.visibility = View.GONE
                    requireView().tvMain_like_content.visibility = View.GONE
                    requireView().vMain_like_line.visibility = View.GONE
                    requireView().tvMain_bottom.visibility = View.GONE
                }

                // Hides the shared progress bar once the body has been handled, whether it parsed
                // or not.
                requireView().pbMain.visibility = View.GONE
            }, {
                it.printStackTrace()
                // A failed request hides the same seven like-section views as a ret other than
                // "1".
                requireView().tvLayout_lost_product?.isVisible = false
                requireView().ivLayout_right_product?.isVisible = false
                requireView().rvMain_like?.isVisible = false
                requireView().tvMain_like_text?.isVisible = false
                requireView().tvMain_like_content?.isVisible = false
                requireView().vMain_like_line?.isVisible = false
                requireView().tvMain_bottom?.isVisible = false
            }, LikeListCompleteAction)
        compositeDisposable?.add(dispose)
    }

    /**
     * Requests page 1 of the weekly list with three entries per page, one for the card and two for
     * the extra title rows. The card is shown only when a non-empty list arrives.
     */
    private fun getLearnData(){
        val map = mutableMapOf<String, String>()
        val sign = MD5.stringToMD5("13SIGN_SECRET")
        map["page"] = "1"
        map["pageCount"] = "3"
        map["sign"] = sign
        map["action"] = "WeeklyList"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        val dispose = service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val jsonObject = JSONObject(it)
                    Logger.d("TAG", jsonObject.toString())
                    if (jsonObject.getString("ret") == "1") {
                        val gson = Gson()
                        // Stored before the checks; the empty, failed and error paths below set
                        // mLearnUrl back to null, which keeps onClick's read of index 0 valid.
                        mLearnUrl = gson.fromJson(jsonObject.optString("weeklyList"), LearnListType().type)
                        val learnList = mLearnUrl
                        if (learnList != null && learnList.isNotEmpty()) {
                            val learnTop = learnList[0]
                            requireView().clMain_learn.visibility = View.VISIBLE
                            // The card shows entry 0: its issue placed into the issue-number
                            // format, its title, its mark, and stamp characters 5 through 15
                            // through substring(5, 16). stamp must therefore hold at least 16
                            // characters.
                            requireView().tvLayout_num.text = String.format("第%s期", learnTop.issue)
                            requireView().tvLayout_title.text = learnTop.title
                            requireView().tvLayout_content.text = learnTop.mark
                            requireView().tvLayout_stamp.text = learnTop.stamp.substring(5, 16)
                            // The icon and both extra title rows are updated only when entry 0 has
                            // a pic; with an empty pic they keep their previous state.
                            if (learnTop.pic.isNotEmpty()) {
                                //多重转换
                                val option = MultiTransformation(
                                    CropTransformation(
                                        requireView().ivLayout_icon.dip2px(80f).toInt(),
                                        requireView().ivLayout_icon.dip2px(80f).toInt(),
                                        CropTransformation.CropType.CENTER),
                                    RoundedCornersTransformation(24, 0))
                                // The icon is center-cropped to a square of dip2px(80f) on each
                                // side, then rounded with radius 24, with a gray placeholder while
                                // loading and a failure image on error.
                                Glide.with(this@MainFragment).load(learnTop.pic)
                                    .apply(RequestOptions.bitmapTransform(option)
                                        .placeholder(R.color.gray)
                                        .error(R.mipmap.remind_ic_picfailed))
                                    .into(requireView().ivLayout_icon)

                                // Title rows show entries 1 and 2 when the list holds them and are
                                // hidden otherwise. Example: a two-entry list shows title row 1
                                // and hides row 2 with its divider.
                                if (learnList.size >= 2) {
                                    requireView().vMain_Learn_line1.visibility = View.VISIBLE
                                    requireView().tvMain_Learn_title1.visibility = View.VISIBLE
                                    requireView().tvMain_Learn_title1.text = learnList[1].title
                                } else {
                                    requireView().vMain_Learn_line1.visibility = View.GONE
                                    requireView().tvMain_Learn_title1.visibility = View.GONE
                                }

                                if (learnList.size >= 3) {
                                    requireView().vMain_Learn_line2.visibility = View.VISIBLE
                                    requireView().tvMain_Learn_title2.visibility = View.VISIBLE
                                    requireView().tvMain_Learn_title2.text = learnList[2].title
                                } else {
                                    requireView().vMain_Learn_line2.visibility = View.GONE
                                    requireView().tvMain_Learn_title2.visibility = View.GONE
                                }
                            }
                        } else {
                            // An empty list is handled like a failure: mLearnUrl becomes null and
                            // the card is hidden, so taps on clMain_learn do nothing.
                            mLearnUrl = null
                            requireView().clMain_learn.visibility = View.GONE
                        }
                    } else {
                        mLearnUrl = null
                        requireView().clMain_learn.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    mLearnUrl = null
                    requireView().clMain_learn.visibility = View.GONE
                }
            }, {
                it.printStackTrace()
                mLearnUrl = null
                requireView().clMain_learn?.isVisible = false
            }, LearnCompleteAction)
        compositeDisposable?.add(dispose)
    }

    /**
     * Creator the banner calls for each page: it supplies the item_localimage layout and wraps the
     * inflated view in H.
     */
    private inner class NetworkImageHolderView : CBViewHolderCreator<H> {
        override fun createHolder(itemView: View): H {
            return H(itemView)
        }

        override fun getLayoutId(): Int {
            return R.layout.item_localimage
        }
    }

    /**
     * Binds one banner page. initView finds ivPost, and updateUI draws only String data: an empty
     * string shows the bundled banner drawable, and anything else is loaded through Glide with
     * corners of radius 16. Data that is not a String leaves the image unchanged.
     */
    private inner class H(itemView: View) : Holder<Any?>(itemView) {
        private var imageView: ImageView? = null
        override fun initView(itemView: View?) {
            imageView = itemView?.findViewById(R.id.ivPost) as ImageView?
        }

        override fun updateUI(data: Any?) {
            if (data is String) {
                if (data.isEmpty()) {
                    imageView?.setImageResource(R.mipmap.banner)
                } else {
                    val option = RequestOptions.bitmapTransform(RoundedCornersTransformation(16, 0))
                    Glide.with(activity!!).load(data).apply(option).into(imageView!!)
                }
            }
        }
    }

}
