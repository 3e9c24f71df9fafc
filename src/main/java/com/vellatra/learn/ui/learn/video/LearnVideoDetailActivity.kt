/*
 * Shows the detail page for one learning video. It fetches the video record for the id passed in
 * the intent, plays it in an embedded player with custom controls, and lists the video's labels
 * and comments. getData loads the record, sets the player's path and then calls addClick to report
 * the view. When the player is prepared, it starts playback, the 10 ms position poller
 * (playListener) and the 10 s auto-hide timer (hideView). Pause and resume go through
 * mPlayerPosition and a seek-complete listener that restarts playback after every seek. The Full
 * button switches between a 220 dp player and a full-screen landscape one.
 */
package com.vellatra.learn.ui.learn.video

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.LearnVideoCommentAdapter
import com.vellatra.learn.dip2px
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.ClipToOther
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_learn_video_detail.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 视频详情
 */
class LearnVideoDetailActivity : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {
    /**
     * Holds the three request subscriptions (load, publish, click report). It is cleared in
     * onDestroy so that no response callback runs after the activity is destroyed.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var adapter: LearnVideoCommentAdapter? = null
    /**
     * The position poller. It is disposed on pause, on completion and before each new poller
     * starts, so that at most one poller updates the seek bar.
     */
    private var intervalDisposable: Disposable? = null
    /**
     * The pending 10 s timer that hides the controls. It is disposed when a tap hides the controls
     * or a seek-bar drag begins, so the controls do not vanish under the user's finger.
     */
    private var hideDisposable: Disposable? = null
    /**
     * Null until getData receives a non-empty list. publish, addClick and the share buttons read
     * its id.
     */
    private var learnVideo: LearnVideoModel? = null
    private var mGestureDetector: GestureDetector? = null
    /**
     * Resume point in milliseconds. It uses the same units as the seek bar, because the bar's max
     * is set to the duration in milliseconds.
     */
    private var mPlayerPosition: Int = 0
    /**
     * Created lazily on first use, which is when onCreate attaches it to the seek bar.
     */
    private val onSeekBarChangeListener by lazy {
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set by the poller arrives with fromUser false, so only real drags act
                // here and polling never feeds back into seeks.
                if (fromUser) {
                    // while paused the drag only moves the resume point; a seek would restart playback
                    if (videoLearnVideoDetail.isPlaying) videoLearnVideoDetail.seekTo(progress) else mPlayerPosition = progress
                }
            }

            /**
             * Cancels auto-hide for the whole drag.
             */
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                hideDisposable?.dispose()
            }

            /**
             * Restarts the 10 s hide countdown once the finger lifts.
             */
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                hideView()
            }
        }
    }
    private val mGestureListener: GestureDetector.OnGestureListener by lazy { object : GestureDetector.OnGestureListener {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        /**
         * Returning true claims the touch stream. onTouch passes this result back to the view, so
         * the later up event still reaches the detector and can fire onSingleTapUp.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent?) {
        }

        /**
         * A tap on the video toggles the control group. Showing the controls starts a fresh 10 s
         * hide timer, and hiding them cancels the pending one.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            if (groupVideo.visibility == View.VISIBLE) {
                groupVideo.visibility = View.GONE
               hideDisposable?.dispose()
            } else {
                groupVideo.visibility = View.VISIBLE
                hideView()
            }
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

    } }

    /**
     * Sets up the comment list, the player listeners, the text watcher and the click handlers,
     * then starts the data load last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_video_detail)
        compositeDisposable = CompositeDisposable()
        mGestureDetector = GestureDetector(this, mGestureListener)
        adapter = LearnVideoCommentAdapter(this)
        rvLearnVideoDetail_comment.layoutManager = LinearLayoutManager(this)
        // The list does not run its own nested scrolling, and it cannot take focus; the title is
        // made focusable instead, so focus can land on the title rather than the list.
        rvLearnVideoDetail_comment.isNestedScrollingEnabled = false
        rvLearnVideoDetail_comment.isFocusable = false
        tvLearnVideoDetail_title.isFocusable = true
        rvLearnVideoDetail_comment.adapter = adapter
        // Player listeners are registered here, before getData can call setVideoPath, so
        // onPrepared is in place when preparation finishes.
        initSetting()
        // Keeps the publish button in step with the input box. Any text enables it and shows the
        // accent colour; an empty box disables it and shows grey.
        etLearnVideoDetail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (!editable.isNullOrEmpty()) {
                    tvLearnVideoDetail_publish.isEnabled = true
                    tvLearnVideoDetail_publish.setTextColor(ContextCompat.getColor(this@LearnVideoDetailActivity, R.color.colorAccent))
                } else {
                    tvLearnVideoDetail_publish.isEnabled = false
                    tvLearnVideoDetail_publish.setTextColor(ContextCompat.getColor(this@LearnVideoDetailActivity, R.color.gray))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tvLearnVideoDetail_publish.setOnClickListener(this)
        ivLearnVideoDetail_back.setOnClickListener(this)
        ivLearnVideoDetail_full.setOnClickListener(this)
        ivLearnVideoDetail_start.setOnClickListener(this)
        tvLearnVideoDetail_share.setOnClickListener(this)
        ivLearnVideoDetail_share.setOnClickListener(this)
        ivLearnVideoDetail_restart.setOnClickListener(this)
        tvLearnVideoDetail_restart.setOnClickListener(this)
        tvLearnVideoDetail_all.setOnClickListener(this)
        seekLearnVideoDetail.setOnSeekBarChangeListener(onSeekBarChangeListener)
        // Starts the network load. Playback only begins after the record arrives and the player
        // reports prepared.
        getData()
    }

    /**
     * Lays the page out again when the orientation flips, which the Full button requests.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is read from the activity's current resources rather than from
        // newConfig.
        val mode = resources?.configuration?.orientation
        if (videoLearnVideoDetail == null) return
        if (Configuration.ORIENTATION_LANDSCAPE == mode) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.invalidate()
            // A 0×0 size with all four sides constrained to the parent (id 0) makes the player
            // stretch to fill the whole layout.
            val params = ConstraintLayout.LayoutParams(0, 0)
            params.bottomToBottom = 0
            params.startToStart = 0
            params.endToEnd = 0
            params.topToTop = 0
            clLearnVideoDetail.layoutParams = params
            // The comments and input area are hidden while the player fills the screen.
            lyLearnVideoDetail_bottom.visibility = View.GONE
        } else {
            val attrs = window.attributes
            // Clears only the full-screen bit and keeps the other window flags.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // In portrait the player returns to a fixed 220 dp height, pinned to the top, with its
            // bottom constraint removed.
            val height = clLearnVideoDetail.dip2px(220f).toInt()
            val params = ConstraintLayout.LayoutParams(0, height)
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.startToStart = 0
            params.endToEnd = 0
            params.topToTop = 0
            clLearnVideoDetail.layoutParams = params
            lyLearnVideoDetail_bottom.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the player's lifecycle callbacks and routes touches on the player through the gesture
     * detector.
     */
    private fun initSetting() {
        videoLearnVideoDetail.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            // Runs once the path set in getData is ready. It hides the poster and the loading
            // indicator and sizes the seek bar to the duration in milliseconds.
            override fun onPrepared(player: MediaPlayer) {
                ivLearnVideoDetail_logo.visibility = View.GONE
                pbLearnVideoDetail.visibility = View.GONE
                seekLearnVideoDetail.max = player.duration
                ivLearnVideoDetail_start.setImageResource(R.mipmap.ic_video_start)
                playListener()
                player.start()
                hideView()
                // After every seek (a drag, resume or restart) playback starts again. This is how
                // the start and restart buttons resume play.
                player.setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener {
                    it.start()
                })
            }
        })
        videoLearnVideoDetail.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            // At the end of playback the controls are hidden, the restart button and label are
            // shown, and the poller stops.
            override fun onCompletion(player: MediaPlayer) {
                groupVideo.visibility = View.GONE
                ivLearnVideoDetail_restart.visibility = View.VISIBLE
                tvLearnVideoDetail_restart.visibility = View.VISIBLE
                intervalDisposable?.dispose()
            }
        })
        videoLearnVideoDetail.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            // Returning false means the player treats an error as completion, so the restart
            // controls appear.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }
        })
        videoLearnVideoDetail.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }
        })
        videoLearnVideoDetail.setOnTouchListener(this)
    }

    @SuppressLint("CheckResult")
    fun hideView() {
        hideDisposable = Observable.timer(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            Consumer<Long> {
            override fun accept(t: Long) {
                groupVideo.visibility = View.GONE
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun playListener() {
        val sd = SimpleDateFormat("mm:ss", Locale.CHINESE)
        // Stops any earlier poller first, so a restart or resume does not leave two pollers
        // running.
        intervalDisposable?.dispose()
        intervalDisposable = Observable.interval(10, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Consumer<Long> {
                override fun accept(aLong: Long) {
                    val currentPosition = videoLearnVideoDetail.currentPosition
                    val duration = videoLearnVideoDetail.duration
                    val date = Date(currentPosition.toLong())
                    val date1 = Date(duration.toLong())
                    seekLearnVideoDetail.progress = currentPosition
                    // The buffered share becomes a secondary progress in milliseconds. For
                    // example, a 120000 ms video with 50% buffered gives 60000.
                    seekLearnVideoDetail.secondaryProgress =
                        duration * videoLearnVideoDetail.bufferPercentage / 100
                    // Both values are formatted as minutes and seconds. For example, a position of
                    // 65000 ms over a 200000 ms video shows "01:05/03:20".
                    tvLearnVideoDetail_duration.text = "${sd.format(date)}/${sd.format(date1)}"
                }
            })
    }

    /**
     * Cancels pending requests and both timers before releasing the player, so no callback touches
     * views after destruction.
     */
    override fun onDestroy() {
        compositeDisposable?.clear()
        hideDisposable?.dispose()
        intervalDisposable?.dispose()
        videoLearnVideoDetail?.suspend()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        val map: MutableMap<String, String> = mutableMapOf()
        // A missing "id" extra becomes an empty string, and that empty id is still signed and
        // sent.
        val id = intent.getStringExtra("id") ?: ""
        // The request is signed with the MD5 of "11", the id and a fixed suffix, all joined with
        // no separators.
        val md5 = MD5.stringToMD5("${"11"}${id}YOUR_SIGN_SALT")
        map["page"] = "1"
        // Asks for page 1 with one item, because only the video matching vId is needed.
        map["pageCount"] = "1"
        map["kind"] = ""
        map["vId"] = id
        map["sign"] = md5
        map["action"] = "VideoList"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            (service.getDatas("GetInfo", map) as Observable<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    @SuppressLint("SetTextI18n")
                    override fun accept(t: Any?) {
                        try {
                            val obj = JSONObject(t.toString())
                            Logger.d("TAG", obj.toString())
                            // "ret" equal to "1" marks success; any other value shows the server's
                            // "msg". A missing key throws JSONException, which the catch below
                            // handles.
                            if (obj.getString("ret") == "1") {
                                val cList: MutableList<LearnVideoModel>? =
                                    Gson().fromJson(obj.optString("videoInfoList"),
                                        object : TypeToken<MutableList<LearnVideoModel?>?>() {}.type)
                                // An empty or missing list leaves the page blank and skips the
                                // click report.
                                if (!cList.isNullOrEmpty()) {
                                    learnVideo = cList[0]
                                    Glide.with(this@LearnVideoDetailActivity).load(learnVideo?.pic)
                                        .into(ivLearnVideoDetail_logo)
                                    // Setting the path starts preparation, which leads to the
                                    // onPrepared callback in initSetting.
                                    videoLearnVideoDetail.setVideoPath(learnVideo?.urlStr)
                                    tvLearnVideoDetail_title.text = learnVideo?.name
                                    tvLearnVideoDetail_content.text = learnVideo?.mark
                                    tvLearnVideoDetail_count.text = learnVideo?.clickCount
                                    tvLearnVideoDetail_comment_count.text = learnVideo?.list?.size.toString()
                                    // Shows the characters at indices 5 to 9 of the stamp.
                                    tvLearnVideoDetail_time.text = learnVideo?.stamp?.subSequence(5, 10)
                                    adapter?.submitList(learnVideo?.list)
                                    // Labels come in one string separated by "|". For example,
                                    // "a|b|c" makes three chips styled orange, blue and green, in
                                    // that order.
                                    val labels = learnVideo?.label?.split("|")
                                    if (!labels.isNullOrEmpty()) {
                                        val dp8 = flLearnVideoDetail_label.dip2px(8f).toInt()
                                        // Vertical padding is a quarter of the horizontal padding,
                                        // in integer pixels. For example, 24 px becomes 6 px.
                                        val dp2 = dp8 / 4
                                        val dpm12 = flLearnVideoDetail_label.dip2px(12f).toInt()
                                        labels.forEachIndexed { index, s ->
                                            val textView = TextView(this@LearnVideoDetailActivity)
                                            textView.text = s
                                            // Only the first five labels get a colour and
                                            // background. A label at index 5 or later keeps the
                                            // default TextView style.
                                            when (index) {
                                                0 -> {
                                                    textView.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@LearnVideoDetailActivity,
                                                            R.color.notify_orange_text
                                                        )
                                                    )
                                                    textView.setBackgroundResource(R.drawable.shape_notify_orange)
                                                }
                                                1 -> {
                                                    textView.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@LearnVideoDetailActivity,
                                                            R.color.notify_blue_text
                                                        )
                                                    )
                                                    textView.setBackgroundResource(R.drawable.shape_notify_blue)
                                                }
                                                2 -> {
                                                    textView.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@LearnVideoDetailActivity,
                                                            R.color.notify_green_text
                                                        )
                                                    )
                                                    textView.setBackgroundResource(R.drawable.shape_notify_green2)
                                                }
                                                3 -> {
                                                    textView.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@LearnVideoDetailActivity,
                                                            R.color.notify_red_text
                                                        )
                                                    )
                                                    textView.setBackgroundResource(R.drawable.shape_notify_red)
                                                }
                                                4 -> {
                                                    textView.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@LearnVideoDetailActivity,
                                                            R.color.notify_purple_text
                                                        )
                                                    )
                                                    textView.setBackgroundResource(R.drawable.shape_notify_purple)
                                                }
                                            }
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                            textView.setPadding(dp8, dp2, dp8, dp2)
                                            val layoutParams = ViewGroup.MarginLayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                            layoutParams.marginEnd = dpm12
                                            layoutParams.bottomMargin = dpm12
                                            textView.layoutParams = layoutParams
                                            flLearnVideoDetail_label.addView(textView)
                                        }
                                    }
                                    // The view is reported only after a record has been loaded and
                                    // shown.
                                    addClick()
                                }
                            } else {
                                showToast(obj.getString("msg"))
                            }
                        } catch (e: JSONException) {
                            // Parse failures are only printed, and the page stays as it was.
                            e.printStackTrace()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Any transport or stream error shows a generic network-error toast.
                        showToast("网络出错")
                    }
                }, Action {
                })
        )
    }

    @SuppressLint("CheckResult")
    private fun publish() {
        val map: MutableMap<String, String> = mutableMapOf()
        val comment = etLearnVideoDetail?.text.toString()
        // If the record has not loaded yet, the comment is sent with an empty video id.
        val id = learnVideo?.id ?: ""
        // Falls back to "-1" when no user id is stored.
        val userId = SPUtil.get(this, "user_id", "-1") ?: ""
        // The sign is the MD5 of the video id, the comment, the user id and a fixed suffix, all
        // joined with no separators.
        val md5 = MD5.stringToMD5("$id${comment}$userId${"YOUR_SIGN_SALT"}")
        map["mark"] = comment
        map["id"] = id
        map["uId"] = userId
        map["sign"] = md5
        map["action"] = "VideoPL"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            (service.getDatas("GetInfo", map) as Observable<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    @SuppressLint("SetTextI18n")
                    override fun accept(t: Any?) {
                        try {
                            val obj = JSONObject(t.toString())
                            Logger.d("TAG", obj.toString())
                            if (obj.getString("ret") == "1") {
                                // Clearing the box also disables the publish button through the
                                // text watcher. The toast says the comment awaits moderation.
                                etLearnVideoDetail.setText("")
                                showToast("评论成功，请耐心等待筛选")
                            } else {
                                showToast(obj.getString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        showToast("网络出错")
                    }
                }, Action {
                })
        )
    }

    @SuppressLint("CheckResult")
    private fun addClick() {
        val map: MutableMap<String, String> = mutableMapOf()
        val id = learnVideo?.id ?: ""
        // The sign is the MD5 of the video id and a fixed suffix.
        val md5 = MD5.stringToMD5("$id${"YOUR_SIGN_SALT"}")
        map["id"] = id
        map["sign"] = md5
        map["action"] = "VideoClick"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            (service.getDatas("GetInfo", map) as Observable<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        try {
                            val obj = JSONObject(t.toString())
                            Logger.d("TAG", obj.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Failures are only printed; no toast is shown for this background report.
                    override fun accept(t: Throwable) {
                        t.printStackTrace()
                    }
                })
        )
    }

    /**
     * Only touches on the player come here, and the gesture detector decides whether the event is
     * consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return mGestureDetector?.onTouchEvent(event) ?: false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvLearnVideoDetail_publish -> {
                publish()
            }
            R.id.ivLearnVideoDetail_back -> {
                finish()
            }
            R.id.ivLearnVideoDetail_full -> {
                // Toggles between landscape and portrait. Any state other than landscape,
                // including the initial one, switches to landscape, and the layout change then
                // runs in onConfigurationChanged.
                requestedOrientation =
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
            }
            R.id.tvLearnVideoDetail_all -> {
                val intent = Intent(this, LearnVideoListActivity::class.java)
                // The list is opened with an empty kind.
                intent.putExtra("kind", "")
                startActivity(intent)
            }
            // Replays from the start. The seek to 0 triggers the seek-complete listener, which
            // starts playback, and the controls, hide timer and poller are brought back.
            R.id.ivLearnVideoDetail_restart, R.id.tvLearnVideoDetail_restart -> {
                ivLearnVideoDetail_restart.visibility = View.GONE
                tvLearnVideoDetail_restart.visibility = View.GONE
                ivLearnVideoDetail_start.setImageResource(R.mipmap.ic_video_start)
                videoLearnVideoDetail.seekTo(0)
                groupVideo.visibility = View.VISIBLE
                hideView()
                playListener()
            }
            R.id.ivLearnVideoDetail_start -> {
                // While playing, pause only if the player allows it. The poller stops and the
                // position is saved for resume.
                if (videoLearnVideoDetail.isPlaying) {
                    if (videoLearnVideoDetail.canPause()) {
                        intervalDisposable?.dispose()
                        videoLearnVideoDetail.pause()
                        // The icons run opposite to their names: ic_video_suspend is shown while
                        // paused, and ic_video_start while playing.
                        ivLearnVideoDetail_start.setImageResource(R.mipmap.ic_video_suspend)
                        mPlayerPosition = videoLearnVideoDetail.currentPosition
                    }
                } else {
                    ivLearnVideoDetail_start.setImageResource(R.mipmap.ic_video_start)
                    // playback resumes in the seek-complete listener
                    videoLearnVideoDetail.seekTo(mPlayerPosition)
                    // Resumes the poller so the seek bar follows playback again.
                    playListener()
                }
            }
            R.id.tvLearnVideoDetail_share, R.id.ivLearnVideoDetail_share -> {
                // Sharing does nothing until a record has loaded, since the link needs the video
                // id.
                learnVideo?.let {
                    ClipToOther.allShare2(this, "https://share.example/html/video.aspx?id=${it.id}", "分享视频")
                }
            }
        }
    }
}
