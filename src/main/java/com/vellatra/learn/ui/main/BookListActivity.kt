/*
 * Shows a list of textbooks grouped by publisher, plus usage minutes read from shared preferences.
 * On first entry and on every pull-to-refresh it sends a BookSwitch request, and only when that
 * answer allows it does it request BookListByPublish. That second response fills the adapter and
 * is flattened into Room rows on a coroutine. If the second request fails, the list is rebuilt
 * from those stored rows, regrouped by publisher. Both requests are held in one
 * CompositeDisposable that onDestroy disposes, so no callback touches the views after the activity
 * is gone.
 */
package com.vellatra.learn.ui.main

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.adapter.BookAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Body
import com.vellatra.learn.model.BodyInfo
import com.vellatra.learn.model.BodyModel
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_book.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

@Deprecated("点读取消")
/**
 * 同步课文
 */
class BookListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before the first switchBook call; while it is null, the safe-call add
     * would drop the subscription and onDestroy could not dispose it.
     */
    private var compositeDisposable: CompositeDisposable? = null// 请求管理
    /**
     * Fed by two paths: BodyInfo groups parsed from the network, or groups rebuilt from database
     * rows.
     */
    private var adapter: BookAdapter? = null// 课文列表适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_book)
        ivBook_back.setOnClickListener(this)

        // Must come before switchBook below, which adds its subscription to this container.
        compositeDisposable = CompositeDisposable()

        // 设置进度条颜色
        swBook.setColorSchemeResources(R.color.colorAccent)

        rvBook.layoutManager = LinearLayoutManager(this)
        rvBook.isNestedScrollingEnabled = false
        // The list cannot take focus while the title can, so initial focus goes to the title
        // rather than to a list item.
        rvBook.isFocusable = false
        tvBook_title.isFocusable = true
        adapter = BookAdapter(this)
        rvBook.adapter = adapter
        // A refresh reruns the whole chain, starting again from the BookSwitch check.
        swBook.setOnRefreshListener { switchBook() }

        // 首次进入直接调用获取数据
        switchBook()

        // 点读今天
        clBook_today.setOnClickListener(this)
        // 点读本软件
        clBook_all.setOnClickListener(this)
        // 点读报告
        lyBook_report.setOnClickListener(this)


        // 点读总统计
        val report_start_app_time: Long =
            SPUtil.get(this, "report_start_app_time", 0L)// 上次开启app时间
        // The three preference values are millisecond amounts; each is divided by 1000 and 60 with
        // integer division, so partial minutes are dropped.
        val report_today_app_time: Long =
            SPUtil.get(this, "report_today_app_time", 0L)// 今日总时长
        val report_all_app_time: Long =
            SPUtil.get(this, "report_all_app_time", 0L)// 总时长
        val sustainApp: Long =
            (System.currentTimeMillis() - report_start_app_time) / 1000 / 60// app本次开启时间

        // Worked example: started 10 minutes ago and a stored today total of 1,800,000 ms gives 10
        // + 30 = 40 minutes; the all-time figure is built the same way.
        val today: Long = sustainApp + (report_today_app_time / 1000 / 60)
        val all: Long = sustainApp + (report_all_app_time / 1000 / 60)

        tvBook_today_number.text = today.toString()
        tvBook_all_number.text = all.toString()
    }

    override fun onDestroy() {
        // Disposing first stops pending request callbacks before the view teardown in super.
        compositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * 查询视读更新
     */
    @SuppressWarnings("unchecked")
    private fun switchBook() {
        val map: MutableMap<String, String> = mutableMapOf()
        // The sign is the MD5 of a fixed string, so it is the same on every call; getBookList
        // sends the same value.
        map.put("sign", MD5.stringToMD5("YOUR_SIGN_KEY")!!)           // 密签
        map.put("action", "BookSwitch")         // 接口名

        // 网络请求
        val service: HttpService =
            HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", map)                                          //网络请求
                .subscribeOn(Schedulers.io())                                        //在 IO 线程执行访问网络操作
                .observeOn(AndroidSchedulers.mainThread())                          //回到主线程
                .subscribe(Consumer { jsonBean ->
                    // 处理返回的数据
                    try {
                        val objectJ = JSONObject(jsonBean)
                        // The list is loaded only when ret is "1" and state is "0"; any other
                        // value shows the empty view. A missing key makes getString throw, which
                        // is caught below and leaves visibility unchanged.
                        if (objectJ.getString("ret") == "1") {
                            if (objectJ.getString("state") == "0") {
                                getBookList()
                            } else {
                                flBook_empty.visibility = View.VISIBLE
                                rvBook.visibility = View.GONE
                            }
                        } else {
                            flBook_empty.visibility = View.VISIBLE
                            rvBook.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 设置刷新状态
                    swBook?.isRefreshing = false
                    // The progress bar is hidden only here and in this error handler; getBookList
                    // never changes it.
                    pbBook?.isVisible = false
                },
                    Consumer<Throwable> { throwable ->
                        // 网络请求异常处理
                        throwable.printStackTrace()
                        swBook?.isRefreshing = false
                        pbBook?.isVisible = false
                    },
                    Action {
                        swBook?.isRefreshing = false
                    }
                )
        )
    }

    /**
     * 获取教材目录
     */
    @SuppressWarnings("unchecked")
    private fun getBookList() {
        val map: MutableMap<String, String> = mutableMapOf()
        map.put("sign", MD5.stringToMD5("YOUR_SIGN_KEY")!!)           // 密签
        map.put("action", "BookListByPublish")         // 接口名

        // 网络请求
        val service: HttpService =
            HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", map)                                          //网络请求
                .subscribeOn(Schedulers.io())                                        //在 IO 线程执行访问网络操作
                .observeOn(AndroidSchedulers.mainThread())                          //回到主线程
                .subscribe(Consumer { jsonBean ->
                    // 处理返回的数据
                    try {
                        // Malformed JSON or a missing field makes this throw; the catch leaves the
                        // current list as it is and only stops the refresh spinner.
                        val data: BodyModel = Gson().fromJson(jsonBean, BodyModel::class.java)
                        if (data.ret == "1") {
                            // Each publisher group's nested list is flattened into one list of
                            // Body rows. For example, groups of 3 and 2 give 5 inserted rows. The
                            // insert runs on a coroutine, so the adapter update below does not
                            // wait for it.
                            GlobalScope.launch {
                                val dataBase: MutableList<Body> = mutableListOf()
                                for (item in data.list) {
                                    for (item1 in item.list) {
                                        dataBase.add(item1)
                                    }
                                }

                                // 添加到数据库
                                AppDatabase.getInstance(this@BookListActivity).bodyDao()
                                    .insertAll(dataBase)
                            }

                            adapter?.submitList(data.list)
                            // A null list from Gson is treated like an empty one and shows the
                            // empty view.
                            if (data.list.isNullOrEmpty()) {
                                flBook_empty?.visibility = View.VISIBLE
                                rvBook?.visibility = View.GONE
                            } else {
                                flBook_empty?.visibility = View.GONE
                                rvBook?.visibility = View.VISIBLE
                            }

                        } else {
                            flBook_empty?.visibility = View.VISIBLE
                            rvBook?.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 设置刷新状态
                    swBook?.isRefreshing = false
                },
                    Consumer<Throwable> { throwable ->
                        // 网络请求异常处理
                        throwable.printStackTrace()
                        swBook?.isRefreshing = false
                        // Any network or conversion error switches to the locally stored rows
                        // through the LiveData query below.
                        flBook_empty?.visibility = View.VISIBLE // 如果获取页面数据出现异常则显示空白提示，并改从数据库读取
                        rvBook?.visibility = View.GONE
                        getDatabaseBookList()
                    },
                    Action {
                        swBook?.isRefreshing = false
                    }
                )
        )
    }

    /**
     * 通过数据库获取课文列表
     */
    private fun getDatabaseBookList() {
        // 开启数据库查询视读
        AppDatabase.getInstance(this).bodyDao().getBodyModel()
            .observe(this, Observer<List<Body>> { models ->
                // 更新UI
                if (!models.isNullOrEmpty()) {
                    // The observer fires again whenever the table changes, so the list is
                    // regrouped and resubmitted each time. When there are no rows it does nothing,
                    // and the empty view set by the error handler stays visible.
                    Logger.d("数据库", "数据数量： " + models.size)


                    // 按出版社分组
                    var index: Int = -1
                    // A new group starts only when publish differs from the previous row's value,
                    // so grouping depends on the order in which the query returns rows. For
                    // example, publishers A, A, B, A give three groups: A(2), B(1), A(1).
                    var lastPublish: String? = ""
                    val dataBase: MutableList<BodyInfo> = mutableListOf()
                    models.forEach {
                        if (lastPublish != it.publish) {
                            index++
                        }
                        // The index only grows by one per publisher change, so at most one group
                        // is appended per row and dataBase[index] always exists afterwards.
                        if (index >= dataBase.size) {
                            dataBase.add(BodyInfo("", it.publish, arrayListOf()))
                        }
                        dataBase[index].list.add(it)
                        // This rewrites the group name with the same publisher on every row of the
                        // group.
                        dataBase[index].name = it.publish
                        lastPublish = it.publish
                    }

                    adapter?.submitList(dataBase)
                    if (dataBase.isEmpty()) {
                        flBook_empty.visibility = View.VISIBLE
                        rvBook.visibility = View.GONE
                    } else {
                        flBook_empty.visibility = View.GONE
                        rvBook.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Only the back and report targets act; the today and all-time areas have empty branches.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.ivBook_back -> finish()
                R.id.clBook_today -> {
                }
                R.id.clBook_all -> {
                }
                R.id.lyBook_report -> {
                    startActivity(
                        android.content.Intent(
                            this,
                            BookReportActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
