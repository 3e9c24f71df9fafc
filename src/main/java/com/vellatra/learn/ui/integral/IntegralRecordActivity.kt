/*
 * Shows one of two server lists in a single RecyclerView, chosen once from the "type" intent
 * extra. The value "detail" selects IntegralDetail rows fetched with action IntegralList; any
 * other value, or none, selects IntegralShop rows fetched with ShopExchangeList. onCreate installs
 * the matching adapter through detailView or defaultView, then starts the matching fetch, and
 * swipe-to-refresh repeats that same fetch. Each fetch sends a signed parameter map, runs the
 * request on the io scheduler and handles the reply on the main thread, switching between the list
 * and the empty placeholder. All subscriptions share one CompositeDisposable, which onDestroy
 * clears.
 */
package com.vellatra.learn.ui.integral

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.IntegralDetailAdapter
import com.vellatra.learn.adapter.IntegralRecordAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralDetail
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_integral_record.*

import org.json.JSONException
import org.json.JSONObject

class IntegralRecordActivity : AppCompatActivity() {
    /**
     * Only one of these two adapters is created per activity instance; the other stays null, so a
     * submitList call on it through ?. does nothing.
     */
    private var recordAdapter: IntegralRecordAdapter? = null
    private var detailAdapter: IntegralDetailAdapter? = null
    /**
     * Created in onCreate before any fetch adds to it, and cleared in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_record)
        compositeDisposable = CompositeDisposable()
        swIntegralRecord.setColorSchemeResources(R.color.colorAccent)
        rvIntegralRecord.layoutManager = LinearLayoutManager(this)
        // Read once and captured by the refresh listener, so a refresh always reloads the same
        // list as the first load. A missing extra is null, which fails the == "detail" test and
        // falls to the record list.
        val type = intent.getStringExtra("type")
        swIntegralRecord.setOnRefreshListener {
            if (type == "detail") {
                getIntegralDetail()
            } else {
                getIntegralRecord()
            }
        }
        ivIntegralRecord_back.setOnClickListener { finish() }
        // The adapter is set before the fetch starts so that its field is assigned by the time the
        // result callback calls submitList.
        if (type == "detail") {
            detailView()
            getIntegralDetail()
        } else {
            defaultView()
            getIntegralRecord()
        }
    }

    override fun onDestroy() {
        // Disposing the pending requests keeps their callbacks from touching this activity's views
        // after it is destroyed.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    private fun defaultView() {
        recordAdapter = IntegralRecordAdapter(this)
        rvIntegralRecord.adapter = recordAdapter
    }

    private fun detailView() {
        tvIntegralRecord_title.text = "积分明细"
        detailAdapter = IntegralDetailAdapter(this)
        rvIntegralRecord.adapter = detailAdapter
    }

    /**
     * 获取积分记录
     */
    private fun getIntegralRecord() {
        val map = LinkedHashMap<String, String>()
        val userId = SPUtil.get(this, "user_id", "-1")
        // The sign is the MD5 of a fixed prefix, the user id and a fixed suffix; for user id "42"
        // the hashed input is "130" followed by "42" and then the suffix. With no stored id, "-1"
        // is used both here and as uId.
        val param = "130" + userId + "YOUR_SIGN_SALT"
        val sign = MD5.stringToMD5(param)
        // Always requests page 1 with 30 items, so a refresh reloads the first page and never
        // pages further.
        map["page"] = "1"
        map["pageCount"] = "30"
        map["uId"] = userId
        map["sign"] = sign
        map["action"] = "ShopExchangeList"
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The endpoint name is fixed, and the "action" entry in the map selects which list the
        // server returns.
        compositeDisposable?.add(httpService.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: String ->
                pbIntegralRecord.visibility = View.GONE
                // Both loading indicators are reset before parsing, so they clear even if parsing
                // throws.
                swIntegralRecord.isRefreshing = false
                try {
                    val jsonObject = JSONObject(result)
                    Logger.d("TAG", jsonObject.toString())
                    // If "ret" is absent, getString throws a JSONException, and the catch shows
                    // the empty state; any value other than "1" shows it too.
                    if (jsonObject.getString("ret") == "1") {
                        // If the key is missing, optString yields an empty string, for which Gson
                        // returns null, and that null leads to the empty state below.
                        val dataList: ArrayList<IntegralShop>? = Gson().fromJson(
                            jsonObject.optString("shopExchangeList"),
                            object : TypeToken<List<IntegralShop>?>() {}.type
                        )
                        recordAdapter?.submitList(dataList)
                        if (dataList == null || dataList.isEmpty()) {
                            flIntegralRecord_empty.visibility = View.VISIBLE
                            rvIntegralRecord.visibility = View.GONE
                        } else {
                            flIntegralRecord_empty.visibility = View.GONE
                            rvIntegralRecord.visibility = View.VISIBLE
                        }
                    } else {
                        flIntegralRecord_empty.visibility = View.VISIBLE
                        rvIntegralRecord.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    flIntegralRecord_empty.visibility = View.VISIBLE
                    rvIntegralRecord.visibility = View.GONE
                }
            }, Consumer { e: Throwable? ->
                swIntegralRecord.isRefreshing = false
                pbIntegralRecord.visibility = View.GONE
                flIntegralRecord_empty.visibility = View.VISIBLE
                rvIntegralRecord.visibility = View.GONE
            }, Action {
                // Resets the indicators again when the stream completes normally after delivering
                // its result.
                swIntegralRecord.isRefreshing = false
                pbIntegralRecord.visibility = View.GONE
            }))
    }

    /**
     * 获取积分明细
     */
    private fun getIntegralDetail() {
        // Builds the same page, pageCount, uId and sign entries as getIntegralRecord; only the
        // action, the response key and the row type differ, so any change to the signing has to be
        // made in both methods.
        val map = LinkedHashMap<String, String>()
        val userId = SPUtil.get(this, "user_id", "-1")
        val param = "130" + userId + "YOUR_SIGN_SALT"
        val sign = MD5.stringToMD5(param)
        map["page"] = "1"
        map["pageCount"] = "30"
        map["uId"] = userId
        map["sign"] = sign
        map["action"] = "IntegralList"
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(httpService.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: String ->
                pbIntegralRecord.visibility = View.GONE
                swIntegralRecord.isRefreshing = false
                try {
                    val jsonObject = JSONObject(result)
                    Logger.d("TAG", jsonObject.toString())
                    if (jsonObject.getString("ret") == "1") {
                        val dataList: ArrayList<IntegralDetail>? = Gson().fromJson(
                            jsonObject.optString("integralList"),
                            object : TypeToken<List<IntegralDetail>?>() {}.type
                        )
                        detailAdapter?.submitList(dataList)
                        if (dataList == null || dataList.isEmpty()) {
                            flIntegralRecord_empty.visibility = View.VISIBLE
                            rvIntegralRecord.visibility = View.GONE
                        } else {
                            flIntegralRecord_empty.visibility = View.GONE
                            rvIntegralRecord.visibility = View.VISIBLE
                        }
                    } else {
                        flIntegralRecord_empty.visibility = View.VISIBLE
                        rvIntegralRecord.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    flIntegralRecord_empty.visibility = View.VISIBLE
                    rvIntegralRecord.visibility = View.GONE
                }
            }, Consumer { e: Throwable? ->
                swIntegralRecord.isRefreshing = false
                pbIntegralRecord.visibility = View.GONE
                flIntegralRecord_empty.visibility = View.VISIBLE
                rvIntegralRecord.visibility = View.GONE
            }, Action {
                swIntegralRecord.isRefreshing = false
                pbIntegralRecord.visibility = View.GONE
            }))
    }
}
