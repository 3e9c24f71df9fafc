/*
 * Shows one points-shop item and lets the user start an exchange for it. onCreate creates the
 * disposable container before calling getInitData, so the request can be registered, and then
 * wires the back and exchange views to onClick. getInitData reads the "id" extra and the stored
 * "app_type", signs them and sends a GetInfo request on an IO thread. Back on the main thread, it
 * fills the views from the first entry of the returned shopList and keeps that entry in shop.
 * onClick forwards shop to IntegralOrderActivity only once a response has set it, and onDestroy
 * clears the container so a late response no longer reaches the views.
 */
package com.vellatra.learn.ui.integral

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class IntegralShopDetailActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in onCreate and cleared in onDestroy; it holds the detail request so its callback
     * stops once the activity is gone.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Stays null until a response with ret "1" and a non-empty shopList arrives, so the exchange
     * button does nothing before then.
     */
    private var shop: IntegralShop? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_detail)
        // Must run before getInitData, which skips the request entirely while this is null.
        compositeDisposable = CompositeDisposable()
        getInitData()
        findViewById<AppCompatImageView>(R.id.ivIntegralDetail_back)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tvIntegralDetail_exchange).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivIntegralDetail_back -> {
                finish()
            }
            R.id.tvIntegralDetail_exchange -> {
                // Ignores taps made before the detail response arrives, or when the response
                // carried no item.
                if (null != shop) {
                    val intent = Intent(this, IntegralOrderActivity::class.java)
                    // Passes the whole item under "data"; for this putExtra overload to compile,
                    // IntegralShop must be Parcelable or Serializable.
                    intent.putExtra("data", shop)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable!!.clear()
        }
        super.onDestroy()
    }

    private fun getInitData() {
        val params: MutableMap<String, String> = mutableMapOf()
        // Falls back to -1 when the caller gave no id, and the request is still sent with "-1".
        val id = getIntent().getIntExtra("id", -1)
        val type: String = SPUtil.get(this, "app_type", "-1")
        val stringBuilder = StringBuilder()
        // The signed text joins id, the literal "11", type and a fixed salt with no separators;
        // for example, id 5 and type "2" give "5112" followed by the salt.
        stringBuilder.append(id.toString()).append("11").append(type).append("your_sign_salt")
        val sign = MD5.stringToMD5(stringBuilder.toString())
        params["page"] = "1"
        params["pageCount"] = "1"
        params["id"] = id.toString()
        params["type"] = type
        params["sign"] = sign
        params["action"] = "ShopList"
        val api: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        if (null != compositeDisposable) {
            compositeDisposable!!.add(
                api.getDatas("GetInfo", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer { resultStr: String ->
                            try {
                                val jsonObject = JSONObject(resultStr)
                                com.vellatra.learn.utils.Logger.d("TAG", jsonObject.toString())
                                // getString throws JSONException when "ret" is missing, which
                                // lands in the catch below and leaves the views unfilled.
                                val ret = jsonObject.getString("ret") //1 成功
                                if ("1" == ret) {
                                    val gson = Gson();
                                    // optString yields an empty string for a missing key, and Gson
                                    // returns null for empty input, which the null check below
                                    // handles.
                                    val shopList: ArrayList<IntegralShop>? = gson.fromJson(
                                        jsonObject.optString("shopList"),
                                        object : TypeToken<List<IntegralShop?>?>() {
                                        }.type
                                    )
                                    if (null != shopList && shopList.isNotEmpty()) {
                                        // Only the first element is shown and kept for the
                                        // exchange; any further elements are ignored.
                                        shop = shopList[0];
                                        Glide.with(this).load(shop?.pic)
                                            .into(findViewById<AppCompatImageView>(R.id.ivIntegralDetail_shop))
                                        findViewById<TextView>(R.id.tvIntegralDetail_title).text =
                                            shop?.title
                                        findViewById<TextView>(R.id.tvIntegralDetail_integral).text =
                                            shop?.integral.toString()
                                        findViewById<TextView>(R.id.tvIntegralDetail_num).text =
                                            String.format("已兑换:%s件", shop?.count)
                                    }
                                }
                            } catch (e: JSONException) {
                                // JSON errors are only printed, so the views keep their layout
                                // defaults.
                                e.printStackTrace()
                            }
                        }, Consumer { }, Action { }
                    )
            )
        }
    }
}
