/*
 * Shows one notice's detail: its text through data binding and up to three thumbnails, each of
 * which opens a full-screen preview at its own index. The notice comes either as the Parcelable
 * "data" argument or, when that is absent, from a "GetInfo" request keyed by the "qId" argument,
 * after which initView runs on the result. When the stored app type is "2", initView hides the
 * statistics link and sends an "AnswerNotice" request, whose success sets RESULT_OK with a "type"
 * extra of "success" on the host activity. The back arrow and system back share one test that
 * decides between popping the nav stack and finishing the activity. Requests run on the IO
 * scheduler, deliver on the main thread, and are collected in compositeDisposable.
 */
package com.vellatra.learn.ui.teacher.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.databinding.FragmentNoticeDetailBinding
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Notice
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.photopicker.PhotoPreview

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class NoticeDetailFragment : Fragment() {
    /**
     * App type read from shared preferences in onActivityCreated, defaulting to "1"; initView
     * checks it for "2".
     */
    private var type: String? = null
    /**
     * Stays null until the argument supplies it or the fetch succeeds, so every click handler
     * tests it and taps before loading do nothing.
     */
    private var not: Notice? = null
    /**
     * Created in onCreateView, which runs before getData or submitNotice can add subscriptions to
     * it.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var binder: FragmentNoticeDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no argument this stays null, which sends onActivityCreated down the getData path.
        not = arguments?.getParcelable("data")
        compositeDisposable = CompositeDisposable()
        binder = FragmentNoticeDetailBinding.inflate(inflater, container, false)
        // Binding the notice here lets the layout show its fields at once when it arrives as an
        // argument.
        binder.lifecycleOwner = this
        binder.notice = not
        return binder.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stored in the field rather than read in getData alone, because initView also needs it.
        type = SPUtil.get(requireActivity(), "app_type", "1")
        if (not == null) {
            getData()
        } else {
            initView()
        }
        // Opened directly for a notice id: close the whole activity instead of popping back
        binder.ivNoticeDBack.setOnClickListener {
            // The same test appears in the system back callback, so both must change together. It
            // pops when qId is missing, empty or "-1", or when type is "manager"; for example, qId
            // "42" with any other type finishes the activity.
            if (arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId") == "-1" || arguments?.getString(
                    "type"
                ) == "manager"
            ) {
                this.findNavController().popBackStack()
            } else {
                requireActivity().finish()
            }
        }
        binder.tvNoticeDStatistics.setOnClickListener {
            if (not != null) {
                val bundle = Bundle()
                // The statistics screen receives the notice's u_id as "id" together with the whole
                // notice.
                bundle.putString("id", not?.u_id)
                bundle.putParcelable("data", not)
                it.findNavController().navigate(
                    R.id.action_noticeDetailFragment_to_noticeStatisticsFragment,
                    bundle
                )
            }
        }
        binder.ivNoticeD1.setOnClickListener {
            // Builds the URIs of all pictures so the preview can page through them, starting at
            // index 0; all three thumbnails use request code 666.
            if (not != null && not?.pics?.isNotEmpty() == true) {
                val pics = not?.pics
                val uris = ArrayList<Uri>()
                for (p in pics!!) {
                    uris.add(Uri.parse(p.pic))
                }
                PhotoPreview.builder()
                    .setPhotos(uris)
                    .setCurrentItem(0)
                    .setShowDeleteButton(false)
                    .start(requireActivity(), this, 666)
            }

        }
        binder.ivNoticeD2.setOnClickListener {
            if (not != null && not?.pics?.isNotEmpty() == true) {
                val pics = not?.pics
                // The second thumbnail opens only when there are at least two pictures, so with a
                // single picture this tap does nothing.
                if (not?.pics?.size!! > 1) {
                    val uris = ArrayList<Uri>()
                    for (p in pics!!) {
                        uris.add(Uri.parse(p.pic))
                    }
                    PhotoPreview.builder()
                        .setPhotos(uris)
                        .setCurrentItem(1)
                        .setShowDeleteButton(false)
                        .start(requireActivity(), this, 666)
                }
            }
        }
        binder.ivNoticeD3.setOnClickListener {
            if (not != null && not?.pics?.isNotEmpty() == true) {
                val pics = not?.pics
                // Needs at least three pictures, matching the third slot's index of 2.
                if (not?.pics?.size!! > 2) {
                    val uris = ArrayList<Uri>()
                    for (p in pics!!) {
                        uris.add(Uri.parse(p.pic))
                    }
                    PhotoPreview.builder()
                        .setPhotos(uris)
                        .setCurrentItem(2)
                        .setShowDeleteButton(false)
                        .start(requireActivity(), this, 666)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback intercepts back only
        // while the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId") == "-1" || arguments?.getString(
                            "type"
                        ) == "manager"
                    ) {
                        // The qualified this is needed because a plain this inside the anonymous
                        // object refers to the callback.
                        this@NoticeDetailFragment.findNavController().popBackStack()
                    } else {
                        requireActivity().finish()
                    }
                }
            })
    }

    private fun initView() {
        if (not?.pics?.isNotEmpty() == true) {
            val pics = not?.pics
            // Each image is center-cropped, shows the background color while loading, and falls
            // back to the failure icon on error.
            val options =
                RequestOptions.centerCropTransform()
                    .placeholder(R.color.layout_background)
                    .error(R.mipmap.remind_ic_picfailed)
            // Only sizes 1 to 3 have a branch; slots without a picture are set to GONE so the row
            // collapses.
            when (pics?.size) {
                1 -> {
                    Glide.with(this)
                        .load(pics[0].pic)
                        .apply(options)
                        .into(binder.ivNoticeD1)
                    binder.ivNoticeD2.visibility = View.GONE
                    binder.ivNoticeD3.visibility = View.GONE
                }
                2 -> {
                    Glide.with(this)
                        .load(pics[0].pic)
                        .apply(options)
                        .into(binder.ivNoticeD1)
                    Glide.with(this)
                        .load(pics[1].pic)
                        .apply(options)
                        .into(binder.ivNoticeD2)
                    binder.ivNoticeD3.visibility = View.GONE
                }
                3 -> {
                    Glide.with(this)
                        .load(pics[0].pic)
                        .apply(options)
                        .into(binder.ivNoticeD1)
                    Glide.with(this)
                        .load(pics[1].pic)
                        .apply(options)
                        .into(binder.ivNoticeD2)
                    Glide.with(this)
                        .load(pics[2].pic)
                        .apply(options)
                        .into(binder.ivNoticeD3)
                }
            }
        }
        // Type "2" hides statistics and reports the notice as answered each time initView runs.
        if (type == "2") {
            binder.tvNoticeDStatistics.visibility = View.GONE
            submitNotice(not?.id!!)
        }
    }

    private fun getData() {
        // LinkedHashMap keeps the parameters in insertion order.
        val paramMap: MutableMap<String, String> = LinkedHashMap()
        val userId = SPUtil.get(requireActivity(), "user_id", "-1")
        // This local shadows the field but reads the same preference with the same default.
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        val qID = arguments?.getString("qId")
        // The digest covers qId, "110", user id and a fixed suffix concatenated in this order, so
        // changing any part or the order changes the sign.
        val sign = MD5.stringToMD5(qID + "110" + userId + "SIGN_SALT_PLACEHOLDER")
        paramMap["uId"] = userId!!
        paramMap["nId"] = qID!!
        paramMap["id"] = ""
        paramMap["page"] = "1"
        paramMap["pageCount"] = "10"
        paramMap["sign"] = sign
        // App type "1" asks for NoticeTList; any other value asks for NoticeSList.
        paramMap["action"] = if (type == "1") {
            "NoticeTList"
        } else {
            "NoticeSList"
        }
        val str =
            HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable.add(
            str.getDatas("GetInfo", paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    try {
                        val json = JSONObject(result)
                        Logger.d("TAG", json.toString())
                        val ret = json.getString("ret")
                        // Only ret "1" counts as success; any other value leaves the screen as it
                        // is.
                        if (ret == "1") {
                            val noticeStr = json.optString("noticeList")
                            val list: List<Notice>? =
                                Gson().fromJson(
                                    noticeStr,
                                    object : TypeToken<List<Notice?>?>() {}.type)
                            if (list.isNullOrEmpty()) {
                                return@subscribe
                            } else {
                                // Only the first notice in the returned list is shown.
                                not = list.get(0)
                                binder.notice = not
                                // Applies the binding at once, so the fetched text is in place
                                // before initView loads the images.
                                binder.executePendingBindings()
                                initView()
                            }
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is only printed, and the view keeps whatever the argument
                        // state gave it.
                        e.printStackTrace()
                    }
                }, {
                    it.printStackTrace()
                }, {

                })
        )
    }

    private fun submitNotice(id: String) {
        val paramMap: MutableMap<String, String> = LinkedHashMap()
        val userId = SPUtil.get(requireActivity(), "user_id", "-1")
        // This sign covers the notice id, the user id and the same suffix, without the fixed
        // middle part used in getData.
        val sign = MD5.stringToMD5(id + userId + "SIGN_SALT_PLACEHOLDER")
        paramMap["uId"] = userId!!
        paramMap["id"] = id
        paramMap["sign"] = sign
        paramMap["action"] = "AnswerNotice"
        val str =
            HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable.add(
            str.getDatas("GetInfo", paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    try {
                        val json = JSONObject(result)
                        Logger.d("TAG", json.toString())
                        val ret = json.getString("ret")
                        if (ret == "1") {
                            val intent = Intent()
                            intent.putExtra("type", "success")
                            // Sets the result only on ret "1"; the caller sees it once the
                            // activity finishes.
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, {
                    // Network errors are printed, and no result is set.
                    it.printStackTrace()
                }, {

                })
        )
    }
}
