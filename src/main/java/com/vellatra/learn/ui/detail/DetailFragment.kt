/*
 * Shows one book's detail page and lets the user download and unpack it before opening its reading
 * screens. The Body in the host activity's intent supplies the title, publisher, cover, folder
 * name and download URL. startDefaultView checks the storage folder to pick between the downloaded
 * layout (menu built from book.json) and the download button. A download runs through
 * FileDownloader into base/book/<name>.zip; when it completes, the zip is unpacked on an io thread
 * through Rx and deleted. After that setHasFileView rebuilds the menu. The flags isDownload,
 * isPause and isZip, plus the download button's own text, carry the state that the click handler
 * and the back handling branch on.
 */
package com.vellatra.learn.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.vellatra.learn.R
import com.vellatra.learn.adapter.BookItemAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Body
import com.vellatra.learn.model.BookModel
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.NetworkUtils
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.utils.ZipFileUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.fragment_detail.*

@Suppress("DEPRECATION")
@Deprecated("点读取消")
class DetailFragment : Fragment(),View.OnClickListener{

    // Set from the activity intent in startDefaultView; its url is read when a download starts.
    private var main: Body? = null
    // Each label becomes one outlined TextView chip added to flDetail_type in startDefaultView.
    private val types = arrayOf("复读", "连读", "翻译")
    // Created in onCreateView and cleared in onDestroy; it holds only the unzip subscription.
    private var compositeDisposable: CompositeDisposable?=null//rx 线程发出消息管理
    // Stays null until downloadBook runs, so the pause, reuse and start calls elsewhere do nothing
    // before the first download.
    private var downloadTask: BaseDownloadTask?=null//下载线程
    // Names both the extracted folder and the zip under base/book; setHasFileView stops early when
    // it is null, empty or "0".
    private var bookName:String?=null//下载书本名
    // Parsed from book.json; its audio.bookItem list fills the menu adapter.
    private var bookData: BookModel? = null//下载书本数据
    // Cleared by downloadBook and set again in completed, and also set when the user pauses, so
    // onClose finishes without cancelling after a pause.
    private var isDownload = true//下载中为false
    private var isPause = false//是否暂停下载
    // Cleared from the start of unZip until success or onUnZipFailed; while it is false, onClose
    // refuses to leave.
    private var isZip = true// 解压中为false

    /*---初始化---*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before any view exists so that unZip always has a container to add to.
        compositeDisposable=CompositeDisposable()
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ivDetail_back.setOnClickListener(this)//返回按钮
        flDetail_download.setOnClickListener(this)//下载按钮
        btnDetail_read.setOnClickListener(this) //点读机按钮

        rvDetail_menu.layoutManager=LinearLayoutManager(activity)//设置布局
        // Nested scrolling is turned off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        rvDetail_menu.isNestedScrollingEnabled=false//设置不自己滑动
        rvDetail_menu.isFocusable=false     //列表不获取焦点

        tvDetail_title.isFocusable=true//标题获取焦点

        /*---toolbar刷新变化---*/
        var isToolbarShown = false
        // Visibility changes only when the threshold is crossed. For example, with a 168 px
        // toolbar, scrollY 200 shows the top title and scrollY 100 hides it. The captured
        // isToolbarShown avoids resetting visibility on every scroll event.
        nsDetail.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val toolbar =
                    requireView().findViewById<Toolbar>(R.id.toolbarDetail)
                val minHeight = toolbar.height
                // 滑动距离超过toolbar高度时显示顶部标题
                val shouldShow = scrollY > minHeight
                if (isToolbarShown != shouldShow) {
                    isToolbarShown = shouldShow
                    tvDetail_top.visibility=if(shouldShow)VISIBLE else GONE
                }
            })
        // Must run after the views are wired up, because it sets bookName and may call
        // setHasFileView, which reads it.
        startDefaultView()//根据本地存储 显示不同的界面
    }

    /*--展示有文件界面---*/
    @SuppressLint("SetTextI18n")
    private fun setHasFileView() {
        // Switches to the downloaded layout first; the visibility changes stay even if the name
        // check below returns early.
        btnDetail_download?.visibility=GONE
        flDetail_download?.visibility=GONE
        tvDetail_menu.visibility=VISIBLE
        vDetail_line.visibility= VISIBLE
        btnDetail_read?.visibility=VISIBLE
        //初始化目录数据
        var path:String?=null
        // From Android Q up, the base is the app-specific external files dir; below Q it is a
        // folder under the external storage root. The same base is rebuilt in downloadBook,
        // completed and onClick.
        path= if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
         activity?.getExternalFilesDir(null)?.path
        } else {
            //废弃代码，在低版本上带上兼容代码
            Environment.getExternalStorageDirectory().toString() +"/YaQi"
        }
        if(bookName.isNullOrEmpty()||bookName=="0")return
        val gson =Gson()

        // Example: base/book/<bookName>/book.json, the layout produced by unpacking <bookName>.zip
        // into base/book.
        var jsonPath  ="$path/book/$bookName/book.json"
        val file = File(jsonPath)
        if (file.exists()) {
            val stream = FileInputStream(file)
            try {
                // A parse failure is printed and bookData keeps its earlier value, so the adapter
                // below is still attached and fed whatever that value holds.
                stream.use { fis ->
                    JsonReader(fis.reader(Charsets.UTF_8)).use { reader ->
                        bookData  = gson.fromJson(reader, BookModel::class.java)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                stream.close()
            }
            //填充数据
            val mAdapter = BookItemAdapter(requireActivity())
            rvDetail_menu.adapter = mAdapter
            mAdapter.onSimpleClickListener = (object : OnAdapterPressListener<String> {
                override fun onClick(v: View?, position: Int, data: String) {
                    // The read screen gets the book name, the row index as a string, and the row's
                    // item string under "position".
                    val bundle = bundleOf("book" to bookName,"index" to position.toString(),"position" to data)
                    findNavController().navigate(R.id.action_mainFragment_to_readBookFragment, bundle);//跳转点读界面
                }
            })
            subscribeUi(mAdapter)
        }
    }


    /*---绘制条目---*/
    private fun subscribeUi( mAdapter: BookItemAdapter) {
        // Hides the empty placeholder before the list is submitted.
        flBookDetail_empty.visibility=View.GONE
        mAdapter.submitList(bookData?.audio?.bookItem)
    }

    /**
     *
     * @param bookName:书本名
     * @param url:下载链接
     */
    private fun downloadBook(bookName:String,url:String) {
        //准备下载
        progressBarDetail.progress=0
        // Resets the progress display; clearing isDownload tells onClick and onClose that a
        // download is under way.
        btnDetail_download.text = "0%"
        isDownload=false
        // 设定下载的文件位置
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity?.getExternalFilesDir(null)?.path
        } else {
            //废弃代码，在低版本上带上兼容代码
            Environment.getExternalStorageDirectory().toString() + "/YaQi"
        }
        // The zip lands at base/book/<bookName>.zip; any earlier zip with that name is deleted
        // first.
        val pathFile = File("$path/book")
        //保留目录
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        //保留文件
        val targetFile = File(pathFile.absolutePath, "$bookName.zip")
        //清空目标文件
        if (targetFile.exists())targetFile.delete()
        // 开始下载
        downloadTask =
            FileDownloader.getImpl().create(url)
                .setPath(targetFile.absolutePath)
                .setTag(bookName)//标签
                .setAutoRetryTimes(1)
                .setListener(downloadListener)
        // The task retries itself once, is tagged with the book name, and reports to
        // downloadListener.
        downloadTask?.start()
    }



    /***---下载监听---*/
    private val downloadListener = object : FileDownloadListener() {
        // Views are looked up through the nullable view on every callback, so updates are skipped
        // when the fragment's view is gone.
        @SuppressLint("SetTextI18n")
        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as "25%" with the bar at
            // 25.
            val progress = (soFarBytes.toFloat() / totalBytes.toFloat() * 100).toInt()
            //刷新下载进度
            view?.findViewById<TextView>(R.id.btnDetail_download)?.text =
                "$progress%"
            //刷新下载进度条
            view?.findViewById<ProgressBar>(R.id.progressBarDetail)?.progress = progress
        }

        // Marks the download finished and recreates base/book if needed, then unpacks the
        // downloaded file into it.
        override fun completed(task: BaseDownloadTask) {
            isDownload=true
            val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity?.getExternalFilesDir(null)?.path
            } else {
                //废弃代码，在低版本上带上兼容代码
                Environment.getExternalStorageDirectory().toString() + "/YaQi"
            }
            //准备解压
            val pathFile = File("$path/book")
            //保留目录
            if (!pathFile.exists()) {
                pathFile.mkdirs()
            }

            //开始解压
            unZip(task.path, pathFile.absolutePath)
        }

        // This and the remaining callbacks are empty, so an error, pause or warning leaves the
        // flags and the button text unchanged.
        override fun blockComplete(task: BaseDownloadTask) {

        }

        override fun retry(task: BaseDownloadTask, ex: Throwable, retryingTimes: Int, soFarBytes: Int) {
        }

        override fun connected(task: BaseDownloadTask, etag: String, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
        }

        override fun warn(task: BaseDownloadTask) {
        }

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

    }

    /**
     * 使用方式
     * @param sp :zip文件路径
     * @param outFile:zip文件的后的解压路径 一般 ../book/
     */
    private fun unZip(sp: String,outFile: String) {
        // Returns if the view is gone. Otherwise it shows "解压中" and disables both the button and
        // its frame so that no second unzip can start.
        if(view?.findViewById<TextView?>(R.id.btnDetail_download)==null)return
        requireView().findViewById<TextView>(R.id.btnDetail_download).text="解压中"
        requireView().findViewById<TextView>(R.id.btnDetail_download).isEnabled=false
        requireView().findViewById<FrameLayout>(R.id.flDetail_download).isEnabled=false
        isZip=false
        compositeDisposable?.add(
            Observable.create<Boolean> {
                val result=ZipFileUtil.unZipFolder(sp, outFile)
                it.onNext(result)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.d("界面改变")
                        // A false result reverts the button to "解压文件", which onClick matches to
                        // retry from the kept zip.
                        if(!it){
                            onUnZipFailed()
                            return@subscribe
                        }
                        // The zip is deleted only after a successful unpack.
                        val file= File(sp)
                        file.delete()//删除解压过的压缩包
                        //改变界面
                        isZip=true
                        // Rebuilds the menu from the freshly extracted book.json.
                        setHasFileView() //本地有存储文件 1
                    },
                    { error: Throwable? ->error!!.printStackTrace()
                        // An exception thrown while unpacking takes the same recovery path as a
                        // false result.
                        onUnZipFailed() },
                    {Logger.d("界面完成")}
                ))
    }

    // Restores the controls with the "解压文件" label that onClick uses to retry; every view access is
    // null-safe because the view may already be destroyed.
    private fun onUnZipFailed() {
        isZip=true
        view?.findViewById<TextView>(R.id.btnDetail_download)?.let {
            it.text="解压文件"
            it.isEnabled=true
        }
        view?.findViewById<FrameLayout>(R.id.flDetail_download)?.isEnabled=true
    }
    /*---初始化默认界面---*/
    @SuppressLint("SetTextI18n")
    private fun startDefaultView() {
        // Each chip uses 12sp text, 36/6 px padding and a 52 px end margin; the FlexboxLayout
        // places them in rows.
        for (type in types) {
            val tv = TextView(activity)
            tv.text = type
            tv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_white2))
            tv.setBackgroundResource(R.drawable.shape_green_outline)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.toFloat())
            tv.setPadding(36, 6, 36, 6)
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            layoutParams.marginEnd = 52
            tv.layoutParams = layoutParams
            requireView().findViewById<FlexboxLayout>(R.id.flDetail_type) .addView(tv)
        }
        //填充数据
        this.main = activity?.intent?.getParcelableExtra<Body>("book")//获取序列化的body
        if (main != null) {
            tvDetail_title.text=main?.mark //页面主标题内容
            tvDetail_top.text=main?.mark

            tvDetail_pu.text=main?.publish //副标题内容
            bookName  = main?.name//下载名字 也是文件夹名字
            //加载封面
            Glide
                .with(this)
                .load(main?.pic)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCornersTransformation(18, 0))
                        .placeholder(R.color.white)
                        .error(R.mipmap.remind_ic_picfailed)
                )
                .into(requireView().findViewById<AppCompatImageView>(R.id.ivDetail_book))
        }

        //1.初始化文件夹
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Unlike the other places, this path already ends in "/book".
            activity?.getExternalFilesDir(null)?.path + "/book"
        } else {
            //废弃代码，在低版本上带上兼容代码
            Environment.getExternalStorageDirectory().toString() + "/YaQi/book"
        }
        val pathFile = File("$path/$bookName")
        val zipFile=File("$path/$bookName.zip")
        // There are three cases. An extracted folder opens the downloaded layout. A zip without a
        // folder is deleted and download is offered. With neither, download is offered.
        if (pathFile.exists()) {
            btnDetail_download.visibility=GONE
            btnDetail_read.visibility=VISIBLE
            Logger.d("有文件")
            setHasFileView() //本地有存储文件 1
        } else {
            if(zipFile.exists()) {
                btnDetail_download.visibility=VISIBLE
                tvDetail_menu.visibility=INVISIBLE
                vDetail_line.visibility=INVISIBLE
                btnDetail_read.visibility=GONE
                // A zip with no folder beside it counts as unfinished, so the next download starts
                // clean.
                zipFile.delete()
                Logger.d("有zip")
            }else{
                btnDetail_download.visibility=VISIBLE
                tvDetail_menu.visibility=INVISIBLE
                vDetail_line.visibility=INVISIBLE
                btnDetail_read.visibility=GONE
                Logger.d("啥也没有233")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so it is removed when the fragment is
        // destroyed; system back goes through onClose.
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                onClose()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * 关闭界面
     */
    @SuppressLint("SetTextI18n")
    private fun onClose() {
        // Idle and not unpacking: the activity finishes, with a transition on Lollipop and above.
        // Unpacking: a toast is shown and the page stays. Downloading: the task is paused, the
        // activity finishes and a toast reports the cancel.
        if(isDownload){
            if(isZip){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity?.finishAfterTransition()
                } else {
                    activity?.finish()
                }
            }else{
                showToast("请暂时不要退出,正在解压")
            }

        }else{
            downloadTask?.pause()
            activity?.finish()
            showToast("下载取消")
        }

    }

    // 点击事件处理
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivDetail_back -> onClose() //点击上一页返回数据
            /*---点击下载---*/
            R.id.flDetail_download -> {
                // While a download runs, the first click pauses it: it sets isDownload and isPause
                // and labels the button "暂停", so the next click takes the else branch below.
                if(!isDownload){//如果已经开始下载
                    if(isPause){
                        isPause=false
                        isDownload=false
                        downloadTask?.reuse()//重复使用
                        downloadTask?.start()
                    }else{
                        isDownload=true
                        isPause=true
                        requireView().findViewById<TextView>(R.id.btnDetail_download).text="暂停"
                        downloadTask?.pause()
                    }


                }else{
                    // The button text doubles as state. "解压文件" retries the unzip, "暂停" reuses and
                    // restarts the paused task, and any other text starts a new download if the
                    // network is up.
                    val state= requireView().findViewById<TextView>(R.id.btnDetail_download).text
                    if(state=="解压文件"){
                        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            activity?.getExternalFilesDir(null)?.path
                        } else {
                            //废弃代码，在低版本上带上兼容代码
                            Environment.getExternalStorageDirectory().toString() + "/YaQi"
                        }
                        val pathFile = File("$path/book")
                        val targetFile = File(pathFile.absolutePath, "$bookName.zip")
                        unZip(targetFile.absolutePath, pathFile.absolutePath)
                    }else if(state=="暂停"){
                        isPause=false
                        isDownload=false
                        downloadTask?.reuse()//重复使用
                        downloadTask?.start()
                    }
                    else{
                        val netUtils= NetworkUtils(requireActivity())
                        if(netUtils.hasNetworkConnection()){
                            val url = main?.url//获取下载链接
                            // A download starts only when the book name and the Body's url are
                            // both present.
                            if(bookName!=null&&url!=null){
                                downloadBook(bookName!!,url)
                            }
                        }else{
                            showToast("请保持网络连接")
                        }
                    }

                }

            }
            //点读按钮
            R.id.btnDetail_read -> {
                val mSp = SPUtil
                // "app_high_first" defaults to "0". Any value other than "1" opens the highlight
                // screen, while "1" goes straight to the read screen; both start at index and
                // position "0".
                val type= mSp[requireActivity(), "app_high_first", "0"]
                if(type!="1"){
                    val bundle = bundleOf("book" to bookName,"index" to "0","position" to "0")//0代表文件夹第一个0
                    findNavController().navigate(R.id.action_detailFragment_to_highLightFragment, bundle);//跳转高亮界面
                }else {
                    val bundle = bundleOf("book" to bookName,"index" to "0","position" to "0")//0代表文件夹第一个0
                    findNavController().navigate(R.id.action_mainFragment_to_readBookFragment, bundle);//跳转点读界面
                }
                }
            }
        }


    override fun onDestroy() {
        super.onDestroy()
        // 当Activity也就是Fragment销毁时，Rxjava也被销毁。
        if (compositeDisposable != null) {
            // Disposes the unzip subscription so its main-thread handlers don't touch views after
            // the fragment is destroyed.
            compositeDisposable!!.clear()
        }
    }
}
