/*
 * Shows a book's pages in a ViewPager2 with tappable passage regions and plays the matching audio
 * with one MediaPlayer, reading each audio file from the book folder under external storage. The
 * book loads from book.json when the view model's bookName event arrives, and that sets up the
 * pager, the audio menu and the first audio file. Playback is driven by seeks: every completed
 * seek starts the player. seekCompleteListener then either schedules a pause after one passage or,
 * in continuous mode (isRepeat), schedules a page turn and starts polling for the highlight. These
 * RxJava timers all share compositeDisposable, which playAudio and several mode changes clear.
 * TrackInfo times are in seconds and are multiplied by 1000 into player milliseconds.
 */
package com.vellatra.learn.ui.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.vellatra.learn.R
import com.vellatra.learn.adapter.BookItemAdapter
import com.vellatra.learn.adapter.BookReadAdapter
import com.vellatra.learn.databinding.FragmentReadBookBinding
import com.vellatra.learn.dip2px
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.listeners.OnBookClickListener
import com.vellatra.learn.model.BookAudio
import com.vellatra.learn.model.BookModel
import com.vellatra.learn.model.BookPage
import com.vellatra.learn.model.TrackInfo
import com.vellatra.learn.result.EventObserver
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * setRepeat and setRepeatOne keep the two modes mutually exclusive: isRepeat plays through pages
 * and audio files, and isRepeatOne loops one passage. When neither is set, a tapped passage plays
 * once and pauses.
 */
@Deprecated("点读取消")
class ReadBookFragment : Fragment() {

    /**
     * Assigned in onCreateView; every method that touches views needs it to have run first.
     */
    lateinit var binder: FragmentReadBookBinding
    /**
     * Created in onCreateView together with the player. It holds every timer, so one clear()
     * cancels pending pauses, page turns and highlight polling together.
     */
    lateinit var compositeDisposable: CompositeDisposable
    /**
     * The highlight poll from addClickViewLight. It is also added to compositeDisposable, so
     * clearing that stops it too.
     */
    private var intervalDisposable: Disposable? = null

    /**
     * Created in onCreateView and released in onDestroy. Most methods use it with !!, so they rely
     * on that window.
     */
    var player: MediaPlayer? = null

    private var bookAudio: BookAudio? = null
    var bookModel: BookModel? = null
    private var isTranslate = true
    private var isRepeatOne = false
    var isRepeat = false
    private var settingWindow: PopupWindow? = null
    /**
     * Start of the current passage in ms, and the seek target of playAudio().
     */
    var timeStart = 0f
    /**
     * Length of the current passage in ms, not its end. A passage from 1.5 to 4.0 s gives 4000 -
     * 1500 = 2500. Zero or less means seekCompleteListener schedules no pause.
     */
    private var timeEnd = 0f
    /**
     * Start in ms of the first passage on the current page, as chosen by jisuanTime. initPlayer
     * seeks here in continuous mode when it has no passage.
     */
    var timeAllStart = 0f
    /**
     * End in ms of the last passage chosen by jisuanTime.
     */
    var timeAllEnd = 0f
    /**
     * Delay in ms before addSeekTo turns the page. jisuanTime sets it to the page range length,
     * and setRepeat sets it to the time left from the current position.
     */
    var timeRunAllEnd = 0f
    /**
     * "0" counts as no book; clickMenu skips loading for it.
     */
    private var bookName: String = "0"
    /**
     * First page to show, from the "index" argument. subscribeUi uses it as an index into pages
     * without a bounds check.
     */
    private var startIndex = 0
    /**
     * Index into audio.bookItem of the audio chosen first, from the "position" argument; a menu
     * press updates it.
     */
    private var bookIndex = 0
    /**
     * The audio file initPlayer last loaded. addSeekTo and playerCompletionListener find the
     * current bookItem by this name.
     */
    var name: String? = null
    /**
     * The audio file to load next; initPlayer copies it into name. jisuanTime and the highlight
     * poll also use it to keep only passages from this file.
     */
    var nowName: String? = null
    /**
     * The passages of the current page that jisuanTime counted toward the range; cleared on each
     * call.
     */
    private var nowList: ArrayList<TrackInfo>? = null
    /**
     * Set to the page value of the current audio item in clickMenu and playerCompletionListener.
     */
    private var indexBookAudio: Int = 1
    private lateinit var viewModel: ReadBookViewModel
    var isPress = false
    /**
     * False from the start of a single passage until its pause timer fires.
     */
    var isEnd = true

    /**
     * On a page change this shows that page's passages in the click view and a counter such as
     * "1/12" for position 0 of 12 pages. jisuanTime then recomputes the page's time range for the
     * new position.
     */
    private val pagerChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val pages = bookModel?.pages
                if (!pages.isNullOrEmpty()) {
                    binder.vReadBookClick.list = pages[position].trackInfo
                    binder.tvReadBookNum.text = "%s/%s".format(position + 1, pages.size)
                }
                jisuanTime(pages, position)
            }
        }
    }
    /**
     * Registered on the pager in onCreateView and unregistered in onDestroy. by lazy makes both
     * calls use the same instance.
     */
    private val pagerChange by lazy { PagerChangeCallbackProvider(this)() }

    /**
     * A tap on a passage. A passage from the loaded file is played directly. A passage from
     * another file goes through initPlayer, which plays it once preparation finishes.
     */
    private val bookClickListener: OnBookClickListener by lazy {
        object : OnBookClickListener {
            override fun onClick(trackInfo: TrackInfo) {
                // A passage from another audio file needs the player to be prepared first
                if (nowName != trackInfo.name) {
                    nowName = trackInfo.name
                    initPlayer(trackInfo)
                } else {
                    playAudio(trackInfo)
                }
            }
        }
    }

    /**
     * A press on the audio menu selects that audio item. The pager jumps to the item's first page,
     * the file is prepared by initPlayer(null), which starts playback only in continuous mode, and
     * the drawer closes.
     */
    private val menuClickListener: OnAdapterPressListener<String> by lazy {
        object : OnAdapterPressListener<String> {
            override fun onPress(position: Int, data: String) {
                bookIndex = position
                name = data
                nowName = data
                bookAudio?.bookItem?.getOrNull(position)?.let {
                    // pageIndex holds page numbers as strings; element 0 is the item's first page.
                    binder.vpReadBook.currentItem = it.pageIndex[0].toInt()
                }
                initPlayer(null)
                onCloseDraw()
            }
        }
    }

    /**
     * Order matters here. The view model comes before the binding that refers to it. clickMenu
     * registers the observers before viewModel.setData(bookName) runs. compositeDisposable exists
     * before any listener can schedule a timer.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // "book" is required, and the !! throws without it. "index" and "position" default to "0",
        // and toInt throws on text that is not a number.
        bookName = arguments?.getString("book")!!
        startIndex = arguments?.getString("index", "0")?.toInt()!!
        bookIndex = arguments?.getString("position", "0")?.toInt()!!
        viewModel = ViewModelProvider(this).get(ReadBookViewModel::class.java)
        binder = FragmentReadBookBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@ReadBookFragment
            read = viewModel
        }
        clickMenu()
        binder.rvBookReadMenu.layoutManager = LinearLayoutManager(activity)
        player = MediaPlayer().apply {
            compositeDisposable = CompositeDisposable()
            // Every completed seek, from playAudio, initPlayer, setRepeat or setRepeatOne, ends up
            // here, and that is what starts playback.
            setOnSeekCompleteListener { seekCompleteListener(mediaPlayer = it) }
            // Fires when the whole file has played; only continuous mode acts on it.
            setOnCompletionListener { playerCompletionListener() }
            setOnTimedTextListener(TimedTextLogger)
        }
        binder.vpReadBook.registerOnPageChangeCallback(pagerChange)
        binder.vReadBookClick.onBookClickListener = BookClickListenerProvider(this)()
        // Hands the book name to the view model; the bookName observer set up in clickMenu loads
        // the book.
        viewModel.setData(bookName)
        return binder.root
    }

    // After the repeated range has played, turn to the next page or to the first page of the next audio
    private fun addSeekTo() {
        Logger.d("addSeekTo:  $timeRunAllEnd")
        // timer emits once and then completes, and the third subscribe argument runs on
        // completion. So the page turn happens timeRunAllEnd ms after the seek, for example 9500 -
        // 2000 = 7500 ms for a page range from 2.0 s to 9.5 s.
        compositeDisposable.add(
            Observable.timer(timeRunAllEnd.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddSeekToSuccessConsumer, AddSeekToErrorConsumer, Action {
                    var ind = binder.vpReadBook.currentItem
                    var ind2 = 0
                    var next = false
                    Logger.d("setOnSeekCompleteListener: item ${binder.vpReadBook.currentItem}")
                    // ind becomes the bookItem index whose name matches the loaded file, and ind2
                    // the position of the current page in its pageIndex. next is true when the
                    // current page is the item's last page.
                    bookAudio?.bookItem!!.forEachIndexed { index, item ->
                        if (name == item.name) {
                            ind=index
                            Logger.d("setOnSeekCompleteListener: name $name")
                            for ((k,j) in item.pageIndex.withIndex()) {
                                if (binder.vpReadBook.currentItem == j.toInt()) {
                                    ind2 =k
                                    Logger.d("setOnSeekCompleteListener: j $j")
                                    if (k == item.pageIndex.size - 1) {
                                        Logger.d("setOnSeekCompleteListener: k $k")
                                        next = true
                                    }
                                }
                            }
                        }
                    }
                    Logger.d("setOnSeekCompleteListener: next $next")
                    Logger.d("setOnSeekCompleteListener: ind2 $ind2")
                    // On the item's last page, move to the next item's first page and load that
                    // file. After the last item, nothing changes.
                    if (next) {
                        val nextIndex = ind +1
                        if (nextIndex >= bookAudio!!.bookItem.size) return@Action
                        name = bookAudio!!.bookItem[nextIndex].name
                        nowName = bookAudio!!.bookItem[nextIndex].name
                        binder.vpReadBook.setCurrentItem(bookAudio!!.bookItem[nextIndex].pageIndex[0].toInt())
                        initPlayer(null)
                    } else {
                        // Otherwise only the page turns to the item's next page, and the player
                        // keeps playing the same file.
                        nowName = bookAudio!!.bookItem[ind].name
                        name = bookAudio!!.bookItem[ind].name
                        binder.vpReadBook.setCurrentItem(bookAudio!!.bookItem[ind].pageIndex[ind2 + 1].toInt())
                    }
                })
        )
    }

    // Highlights the passage that is currently playing
    private fun addClickViewLight() {
        // Every 10 ms this compares the player position with each passage's range in ms, shrunk by
        // 0.1 ms on each side. A passage from 1.0 to 3.0 s matches from 1000.1 to 2999.9 ms. Only
        // passages of the nowName file highlight, and a later match overwrites showIndex from an
        // earlier one.
        intervalDisposable = Observable.interval(10, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (binder.vpReadBook.currentItem >= 0) {
                    if (!binder.vReadBookClick.list.isNullOrEmpty()) {
                        binder.vReadBookClick.list!!.forEachIndexed { i, trackInfo ->
                            val start = trackInfo.start.toDouble() * 1000
                            val end = trackInfo.end.toDouble() * 1000
                            val now = player!!.currentPosition.toDouble()
                            if (now >= start + 0.1 && now <= end - 0.1) {
                                if (nowName == trackInfo.name) {
                                    binder.vReadBookClick.isRepeat = true
                                    binder.vReadBookClick.showIndex = i
                                }
                            }
                        }
                    }
                }
            }
        compositeDisposable.add(intervalDisposable!!)
    }

    /**
     * Loads nowName into the player. In continuous mode, playback then starts through a seek.
     * Otherwise the given passage plays, and a null trackInfo only prepares the file.
     */
    internal fun initPlayer(trackInfo: TrackInfo?) {
        Logger.d("initPlayer :$nowName")
        name = nowName
        // reset() returns the player to the idle state so setDataSource can be called again.
        // Looping is off so the completion listener fires at the end of the file.
        player?.isLooping = false
        player?.reset()
        // From Android Q on, the app-specific external files directory is used; on older versions
        // a folder under the external storage root. Files sit at <base>/book/<bookName>/<audio
        // name>.
        val resultName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            activity?.getExternalFilesDir(null)?.path else
            Environment.getExternalStorageDirectory().toString() + "/YaQi"
        try {
            player?.setDataSource(
                "$resultName/book/$bookName/$nowName"
            )
            Logger.d("$resultName/book/$bookName/$nowName")
            // prepareAsync returns at once, and the prepared listener runs when the file is ready.
            player?.prepareAsync()
            player?.setOnPreparedListener {
                // In continuous mode, playback starts at the tapped passage or else at the page's
                // first passage (timeAllStart). The seek then triggers seekCompleteListener, which
                // starts the player. A start time of 0 is also sought to.
                if (isRepeat) {
                    val time = trackInfo?.start?.toFloat()?.times(1000) ?: timeAllStart
                    if (time >= 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            player?.seekTo(time.toLong(), MediaPlayer.SEEK_CLOSEST)
                        } else {
                            player?.seekTo(time.toInt())
                        }
                    }
                } else trackInfo?.let { playAudio(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the page pager and shows page startIndex with its passages and counter, then fills the
     * audio menu. Pages are skipped when empty, but the menu line still needs bookModel set.
     */
    private fun subscribeUi(
        adapter: BookItemAdapter?,
        adapter2: BookReadAdapter?
    ) {
        adapter2?.apply {
            if (!bookModel?.pages.isNullOrEmpty()) {
                submitList(bookModel?.pages)
                bookModel!!.pages[startIndex].trackInfo.apply {
                    Logger.d("初始化: ${this.size}")
                    binder.vReadBookClick.list =
                        this
                }
                binder.vpReadBook.setCurrentItem(startIndex)
                binder.tvReadBookNum.text =
                    "%s/%s".format(startIndex + 1, bookModel!!.pages.size)
            }
        }
        adapter?.apply {
            submitList(bookModel!!.audio.bookItem)
        }
    }

    /**
     * Starts playback after any seek. With no mode set, a timer of timeEnd ms pauses it at the
     * passage's end. In continuous mode, the page-turn timer and the highlight poll start instead.
     */
    private fun seekCompleteListener(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
        if (!isRepeat) {
            if (timeEnd > 0) {
                compositeDisposable.add(
                    Observable.timer(timeEnd.toLong(), TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SeekCompleteSuccessConsumer, SeekCompleteErrorConsumer, Action {
                            mediaPlayer.pause()
                            // Marks the passage finished. In single-loop mode playAudio() seeks
                            // back to timeStart, which runs this method again.
                            isEnd = true
                            if (isRepeatOne)
                                playAudio()
                        })
                )
            }
        } else {
            addSeekTo()
            addClickViewLight()
        }
    }

    /**
     * At the end of a file in continuous mode, move to the next audio item's first page and load
     * it. After the last item, playback stops there. Without continuous mode this does nothing.
     */
    private fun playerCompletionListener() {
        Logger.d("setOnCompletionListener: ")
        var ind = 0
        if (isRepeat) {
            bookAudio?.bookItem!!.forEachIndexed { index, item ->
                if (name == item.name) {
                    indexBookAudio = item.page
                    ind = index
                }
            }
            val nextInd = ind + 1
            if (nextInd >= bookAudio!!.bookItem.size) return
            name = bookAudio!!.bookItem[nextInd].name
            nowName = bookAudio!!.bookItem[nextInd].name

            binder.vpReadBook.setCurrentItem(bookAudio!!.bookItem[nextInd].pageIndex[0].toInt())
            initPlayer(null)
        }
    }

    /**
     * Works out the time range in ms for page position. In continuous mode only passages from
     * nowName count. For example, passages of that file running from 2.0 s to 9.5 s give
     * timeAllStart 2000, timeAllEnd 9500 and timeRunAllEnd 7500. A null or empty page list leaves
     * all times as they were.
     */
    internal fun jisuanTime(list: List<BookPage>?, position: Int) {
        if (nowList == null) {
            nowList = ArrayList()
        } else {
            nowList!!.clear()
        }
        if (!list.isNullOrEmpty()) {
            val trackInfo = list[position].trackInfo
            Logger.d("计算:nowName --> $nowName")
            if (trackInfo.isNotEmpty()) {
                if (isRepeat) {
                    val trackInfo1 = ArrayList<TrackInfo>()
                    for (info in trackInfo) {
                        if (nowName == info.name) trackInfo1.add(info)
                    }
                    if (trackInfo1.isNotEmpty()) {
                        timeAllEnd = trackInfo1.last().end.toFloat() * 1000
                        timeAllStart = trackInfo1[0].start.toFloat() * 1000
                        timeRunAllEnd = timeAllEnd - timeAllStart
                        nowList!!.addAll(trackInfo1)
                    } else {
                        timeStart = 0f
                        timeEnd = 0f
                        timeAllStart = 0f
                        timeAllEnd = 0f
                        timeRunAllEnd = 0f
                    }
                    Logger.d("onPageSelected: timeAllStart --> $timeAllStart")
                    Logger.d("onPageSelected: timeAllEnd --> $timeAllEnd")
                    Logger.d("onPageSelected: timeRunAllEnd --> $timeRunAllEnd")
                } else {
                    // Without continuous mode, every passage on the page counts, whatever its
                    // file.
                    nowList!!.addAll(trackInfo)
                    timeAllEnd = trackInfo.last().end.toFloat() * 1000
                    timeAllStart = trackInfo[0].start.toFloat() * 1000
                    timeRunAllEnd = timeAllEnd - timeAllStart
                }
                Logger.d("onPageSelected:  $timeRunAllEnd")
            } else {
                // A page without passages resets all times to 0.
                timeStart = 0f
                timeEnd = 0f
                timeAllStart = 0f
                timeAllEnd = 0f
                timeRunAllEnd = 0f
            }
        }
    }

    /**
     * Wires the view model's events. The bookName event loads book.json into bookModel with Gson,
     * then sets up the pager, the menu and the player for item bookIndex.
     */
    private fun clickMenu() {
        viewModel.bookName.observe(viewLifecycleOwner, EventObserver {
            val resultName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                activity?.getExternalFilesDir(null)?.path else
                Environment.getExternalStorageDirectory().toString() + "/YaQi"
            // An empty name or "0" (the default bookName) skips loading. bookModel then keeps its
            // previous value, and the rest of the setup is skipped if it was never set.
            if (it.isNotEmpty() && it != "0") {
                val gson = Gson()
                val bookFile =
                    "$resultName/book/$it/book.json"
                var stream: FileInputStream? = null
                try {
                    stream = FileInputStream(bookFile)
                    // use closes the stream and the reader; a parse or read failure is printed,
                    // and bookModel keeps its old value.
                    stream.use { inputStream ->
                        JsonReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { jsonReader ->
                            bookModel = gson.fromJson<BookModel>(jsonReader, BookModel::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    stream?.close()
                }
            }
            bookAudio = bookModel?.audio ?: return@EventObserver
            // bookIndex indexes bookItem without a bounds check.
            indexBookAudio = bookAudio!!.bookItem[bookIndex].page
            name = bookAudio!!.bookItem[bookIndex].name
            nowName = bookAudio!!.bookItem[bookIndex].name
            val adapter = BookItemAdapter(requireActivity())
            val adapter2 = BookReadAdapter(
                requireActivity(),
                it
            )
            binder.vpReadBook.adapter = adapter2
            // Prepares the chosen file. subscribeUi then sets the starting page.
            initPlayer(null)
            binder.rvBookReadMenu.adapter = adapter
            adapter.isRead = true
            adapter.onSimpleClickListener = MenuClickListenerProvider(this)()
            subscribeUi(
                adapter,
                adapter2
            )
        })
        // The remaining events map toolbar clicks to the drawer, the two modes, the translation
        // toggle and the settings popup; backClick leaves through navigateUp.
        viewModel.menuClick.observe(viewLifecycleOwner, EventObserver {
            onOpenDraw()
        })
        viewModel.closeClick.observe(viewLifecycleOwner, EventObserver {
            onCloseDraw()
        })
        viewModel.translateClick.observe(viewLifecycleOwner, EventObserver {
            setTranslate()
        })
        viewModel.repeatOneClick.observe(viewLifecycleOwner, EventObserver {
            setRepeatOne()
        })
        viewModel.repeatClick.observe(viewLifecycleOwner, EventObserver {
            setRepeat()
        })
        viewModel.settingClick.observe(viewLifecycleOwner, EventObserver {
            setSetting()
        })
        viewModel.backClick.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateUp()
        })
    }

    private fun onOpenDraw() {
        binder.drawReadBook.openDrawer(Gravity.START)
    }

    private fun onCloseDraw() {
        binder.drawReadBook.closeDrawer(Gravity.START)
    }

    /**
     * Flips translation display, starting from on. The icon and label turn accent when on and gray
     * when off, and the flag goes to the click view.
     */
    private fun setTranslate() {
        isTranslate = !isTranslate
        if (isTranslate) {
            ImageViewCompat.setImageTintList(
                binder.ivReadBookTranslate,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )
            )
            binder.tvReadBookTranslate.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.colorAccent
                )
            )
        } else {
            ImageViewCompat.setImageTintList(
                binder.ivReadBookTranslate,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                    )
                )
            )
            binder.tvReadBookTranslate.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_gray
                )
            )
        }
        binder.vReadBookClick.isTranslate = isTranslate
    }

    /**
     * With continuous mode off, this toggles single-loop. Turning it on replays the highlighted
     * passage, and turning it off pauses and cancels all timers. With continuous mode on, it
     * switches straight to single-loop.
     */
    private fun setRepeatOne() {
        if (!isRepeat) {
            isRepeat = false
            isRepeatOne = !isRepeatOne
            if (isRepeatOne) {
                ImageViewCompat.setImageTintList(
                    binder.ivReadBookRepeatOne,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorAccent
                        )
                    )
                )
                binder.tvReadBookRepeatOne.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )
                // showIndex below 0 means no passage is highlighted, so nothing is replayed.
                if (binder.vReadBookClick.showIndex >= 0) {
                    if (player!!.isPlaying)
                        player!!.pause()
                    playAudio(binder.vReadBookClick.list!![binder.vReadBookClick.showIndex])
                }
            } else {
                ImageViewCompat.setImageTintList(
                    binder.ivReadBookRepeatOne,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.text_gray
                        )
                    )
                )
                binder.tvReadBookRepeatOne.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                    )
                )
                if (player!!.isPlaying)
                    player!!.pause()
                // Also stops the highlight poll and any pending pause.
                compositeDisposable.clear()
            }
        } else {
            isRepeat = false
            isRepeatOne = true
            // Drops continuous mode's page-turn timer and highlight poll before looping one
            // passage.
            compositeDisposable.clear()

            setScreenOn()

            ImageViewCompat.setImageTintList(
                binder.ivReadBookRepeatOne,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )
            )
            binder.tvReadBookRepeatOne.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.colorAccent
                )
            )
            ImageViewCompat.setImageTintList(
                binder.ivReadBookRepeat,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                    )
                )
            )
            binder.tvReadBookRepeat.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_gray
                )
            )
            if (binder.vReadBookClick.showIndex >= 0) {
                val info = binder.vReadBookClick.list!![binder.vReadBookClick.showIndex]
                if (player!!.isPlaying)
                    player!!.pause()
                // playAudio sets timeStart and timeEnd from the highlighted passage and seeks, and
                // the seek restarts playback.
                playAudio(info)
            }
        }
    }

    /**
     * With single-loop off, this toggles continuous mode. Turning it on resumes from the current
     * position, and turning it off pauses and cancels all timers. With single-loop on, it switches
     * straight to continuous mode.
     */
    private fun setRepeat() {
        if (!isRepeatOne) {
            isRepeat = !isRepeat
            if (isRepeat) {
                isRepeatOne = false

                setScreenOn()

                ImageViewCompat.setImageTintList(
                    binder.ivReadBookRepeat,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorAccent
                        )
                    )
                )
                binder.tvReadBookRepeat.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )
                if (binder.vReadBookClick.showIndex >= 0) {
                    if (player!!.isPlaying)
                        player!!.pause()
                    // The range is recomputed for the current page, then the page-turn delay is
                    // counted from the current position. With timeAllEnd 9500 and now 4200 it is
                    // 5300 ms.
                    val now = player!!.currentPosition
                    jisuanTime(
                        bookModel?.pages,
                        binder.vpReadBook.currentItem
                    )
                    timeRunAllEnd = timeAllEnd - now
                    Logger.d("setRepeat1:  $timeAllEnd")
                    Logger.d("setRepeat2:  $timeAllStart")
                    Logger.d("setRepeat3:  $timeRunAllEnd")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Seeking to the spot the player already holds only triggers
                        // seekCompleteListener, which resumes playback and starts the page-turn
                        // timer and the highlight poll.
                        player!!.seekTo(now.toLong(), MediaPlayer.SEEK_CLOSEST)
                    } else {
                        player!!.seekTo(now)
                    }
                }
            } else {
                ImageViewCompat.setImageTintList(
                    binder.ivReadBookRepeat,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.text_gray
                        )
                    )
                )
                binder.tvReadBookRepeat.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                    )
                )
                if (player!!.isPlaying)
                    player!!.pause()
                compositeDisposable.clear()
            }
        } else {
            isRepeat = true
            isRepeatOne = false
            compositeDisposable.clear()

            setScreenOn()

            ImageViewCompat.setImageTintList(
                binder.ivReadBookRepeatOne,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                    )
                )
            )
            binder.tvReadBookRepeatOne.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_gray
                )
            )
            ImageViewCompat.setImageTintList(
                binder.ivReadBookRepeat,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )
            )
            binder.tvReadBookRepeat.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.colorAccent
                )
            )
            if (binder.vReadBookClick.showIndex >= 0) {
                if (player!!.isPlaying)
                    player!!.pause()
                val now = player!!.currentPosition
                // This path keeps the timeAllEnd from the last jisuanTime call instead of
                // recomputing it.
                timeRunAllEnd = timeAllEnd - now
                Logger.d("setRepeat:  $timeRunAllEnd")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player!!.seekTo(now.toLong(), MediaPlayer.SEEK_CLOSEST)
                } else {
                    player!!.seekTo(now)
                }
            }
        }
    }

    /**
     * Builds the settings popup once and reuses it on later clicks. If the binding has no
     * lyReadBookSetting view, nothing is shown.
     */
    private fun setSetting() {
        binder.lyReadBookSetting?.apply {
            if (settingWindow == null) {
                settingWindow = PopupWindow()
                val layout = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_read_setting, binder.lyReadBookSetting, false)
                settingWindow!!.contentView = layout
                settingWindow!!.width = dip2px(layout,320f).toInt()
                settingWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                settingWindow!!.isFocusable = true
                settingWindow!!.isOutsideTouchable = true
                // The show-region setting is stored under "setting_show_region" and defaults to
                // true; the switch writes it back and passes it to the click view.
                val showRegion =
                    SPUtil.get(
                        requireActivity(),
                        "setting_show_region", true
                    )
                val swRegion = layout.findViewById<Switch>(R.id.swLayout_qu)
                val sbSpeed = layout.findViewById<SeekBar>(R.id.sbLayout_speed)
                val tv1 = layout.findViewById<TextView>(R.id.tvLayout_0)
                val tv2 = layout.findViewById<TextView>(R.id.tvLayout_1)
                val tv3 = layout.findViewById<TextView>(R.id.tvLayout_2)
                val tv4 = layout.findViewById<TextView>(R.id.tvLayout_3)
                val tv5 = layout.findViewById<TextView>(R.id.tvLayout_4)
                swRegion.isChecked = showRegion
                swRegion.setOnCheckedChangeListener { _, isChecked ->
                    Logger.d("setOnCheckedChangeListener: $isChecked")
                    SPUtil.put(
                        requireActivity(),
                        "setting_show_region",
                        isChecked
                    )
                    binder.vReadBookClick.isShowRegion = isChecked
                }
                sbSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    // The speed is applied only when the user lets go. Stops 0 to 4 map to 0.5,
                    // 0.75, 1.0, 1.25 and 1.5, and only the matching label is highlighted; any
                    // other value changes nothing.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        when (seekBar?.progress) {
                            0 -> {
                                setDefaultTextColor(
                                    tv1,
                                    tv2,
                                    tv3,
                                    tv4,
                                    tv5
                                )
                                tv1.setTextColor(Color.parseColor("#EC913E"))
                                changePlayerSpeed(0.5f)
                            }
                            1 -> {
                                setDefaultTextColor(
                                    tv1,
                                    tv2,
                                    tv3,
                                    tv4,
                                    tv5
                                )
                                tv2.setTextColor(Color.parseColor("#EC913E"))
                                changePlayerSpeed(0.75f)
                            }
                            2 -> {
                                setDefaultTextColor(
                                    tv1,
                                    tv2,
                                    tv3,
                                    tv4,
                                    tv5
                                )
                                tv3.setTextColor(Color.parseColor("#EC913E"))
                                changePlayerSpeed(1.0f)
                            }
                            3 -> {
                                setDefaultTextColor(
                                    tv1,
                                    tv2,
                                    tv3,
                                    tv4,
                                    tv5
                                )
                                tv4.setTextColor(Color.parseColor("#EC913E"))
                                changePlayerSpeed(1.25f)
                            }
                            4 -> {
                                setDefaultTextColor(
                                    tv1,
                                    tv2,
                                    tv3,
                                    tv4,
                                    tv5
                                )
                                tv5.setTextColor(Color.parseColor("#EC913E"))
                                changePlayerSpeed(1.5f)
                            }
                        }
                    }
                })
                val drawable =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.shape_popupwindow)
                settingWindow!!.setBackgroundDrawable(drawable)
            }
            settingWindow!!.showAsDropDown(binder.lyReadBookSetting)
        }
    }

    /**
     * Resets all five speed labels to the same gray before one is highlighted.
     */
    private fun setDefaultTextColor(
        tv1: TextView,
        tv2: TextView,
        tv3: TextView,
        tv4: TextView,
        tv5: TextView
    ) {
        tv1.setTextColor(Color.parseColor("#888888"))
        tv2.setTextColor(Color.parseColor("#888888"))
        tv3.setTextColor(Color.parseColor("#888888"))
        tv4.setTextColor(Color.parseColor("#888888"))
        tv5.setTextColor(Color.parseColor("#888888"))
    }

    /**
     * Converts a passage to ms and plays it. Start 1.5 s and end 4.0 s give timeStart 1500 and
     * timeEnd 2500.
     */
    internal fun playAudio(trackInfo: TrackInfo) {
        timeStart = trackInfo.start.toFloat() * 1000
        timeEnd = trackInfo.end.toFloat() * 1000 - timeStart
        playAudio()
    }

    /**
     * Pauses, seeks to timeStart and leaves seekCompleteListener to start playback and schedule
     * the pause.
     */
    private fun playAudio() {
        // Pending timers are dropped before each new segment. isEnd is set back to true by the
        // pause timer.
        compositeDisposable.clear()
        if (player!!.isPlaying)
            player!!.pause()
        isEnd = false
        // SEEK_CLOSEST exists from Android O and seeks to the exact position; older versions use
        // the int seekTo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player!!.seekTo(timeStart.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            player!!.seekTo(timeStart.toInt())
        }
    }

    /**
     * Speed can be set only from Android M on; below that the call does nothing.
     */
    private fun changePlayerSpeed(speed: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (player!!.isPlaying) {
                player?.let {
                    it.playbackParams = it.playbackParams?.setSpeed(speed)!!
                }
            } else {
                player?.let {
                    it.playbackParams = it.playbackParams?.setSpeed(speed)!!
                }
                // Setting playback params with a non-zero speed can start a player that was not
                // playing, so it is paused again.
                player?.pause()
            }
        }
    }

    /**
     * The player is stopped if it is playing and then released before the timers are cleared.
     * After this, any remaining player!! call would hit a released player.
     */
    override fun onDestroy() {
        binder.vReadBookClick.onClose()
        if (player!!.isPlaying)
            player!!.stop()
        player?.release()
        compositeDisposable.clear()
        binder.vpReadBook.unregisterOnPageChangeCallback(pagerChange)
        super.onDestroy()
    }

    /**
     * Continuous and single-loop modes keep the screen on; onDetach clears the flag.
     */
    private fun setScreenOn(){
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDetach() {
        super.onDetach()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
