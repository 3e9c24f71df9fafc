/*
 * Shows one points-shop item, passed in as the Parcelable "data" extra, loads the user's stored
 * delivery address, and places the exchange order. onCreate fills the item views, prepares
 * simpleDialog and calls getAddress. The reply to getAddress, or a result from
 * IntegralAddressActivity on request code 7812, sets the shared name, mobile and address fields.
 * exchange sends those fields with the item and user ids, signed with an MD5 of the joined values,
 * and opens OrderSuccessActivity when the server answers ret "1". Both requests go to "GetInfo"
 * through HttpRetrofit's string service, are told apart by their action entry, and are held in
 * compositeDisposable.
 */
package com.vellatra.learn.ui.integral

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_integral_order.*

import org.json.JSONException
import org.json.JSONObject

class IntegralOrderActivity : AppCompatActivity() {
    /**
     * This is null when no "data" extra was passed, and exchange then sends sId -1.
     */
    private var shop: IntegralShop? = null
    /**
     * name, mobile and address hold the current recipient, and a non-empty name is the only thing
     * the exchange button checks.
     */
    private var name: String? = null
    private var mobile: String? = null
    private var address: String? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var simpleDialog: SimpleDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_order)
        compositeDisposable = CompositeDisposable()
        shop = intent.getParcelableExtra("data")
        simpleDialog = SimpleDialog()
        simpleDialog?.showLoading(this, lyIntegralOrder_address)
        Glide.with(this).load(shop?.pic).into(ivIntegralOrder_icon)
        tvIntegralOrder_shop.text = shop?.title
        tvIntegralOrder_integral.text = shop?.integral.toString()
        // Shows the cost as a negative number, so integral 300 gives "-300", and with no shop it
        // shows "0".
        tvIntegralOrder_p_text.text = (0-(shop?.integral?:0)).toString()
        ivIntegralOrder_back.setOnClickListener {
            finish()
        }
        tvIntegralOrder_exchange.setOnClickListener {
            // Until a name has been loaded or entered, a tap does nothing.
            if (!name.isNullOrEmpty()){
                exchange()
            }
        }
        lyIntegralOrder_address.setOnClickListener {
            val intent = Intent(this, IntegralAddressActivity::class.java).apply {
                putExtra("address", "")
                // The current recipient is passed along so that the address form opens prefilled.
                putExtra("name", name)
                putExtra("mobile", mobile)
            }
            startActivityForResult(intent, 7812)
        }
        getAddress()
    }

    private fun exchange() {
        simpleDialog?.show()
        val map = LinkedHashMap<String, String>()
        // The user id comes from SPUtil, with "-1" when none is stored.
        val uId = SPUtil.get(this, "user_id", "-1")
        val sId = shop?.id ?: -1
        // The values are joined in the order address, mobile, name, sId, uId, then the salt. For
        // example, address "X", mobile "138", name "N", sId 5 and uId "9" hash "X138N59SIGN_SALT".
        val sign = MD5.stringToMD5(address + mobile + name +sId + uId + "SIGN_SALT")
        map["address"] = address ?: ""
        map["mobile"] = mobile ?: ""
        map["name"] = name ?: ""
        map["sId"] = sId.toString()
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "ShopExchange"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // can touch views and call finish.
        compositeDisposable?.add(service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s: String? ->
                simpleDialog?.dismiss()
                try {
                    val json = JSONObject(s)
                    Logger.d("TAG", json.toString())
                    // ret "1" means the order went through. Any other value toasts the server's
                    // msg, while a parse failure only prints the stack trace and leaves the user
                    // on this screen.
                    if (json.getString("ret") == "1") {
                        startActivity(Intent(this, OrderSuccessActivity::class.java))
                        finish()
                    }else{
                        val msg = json.getString("msg")
                        showToast(this@IntegralOrderActivity, msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, {
                // A failed request only closes the dialog, with no message to the user.
                simpleDialog?.dismiss()
            }, {
                // The completion callback also closes the dialog.
                simpleDialog?.dismiss()
            }))
    }

    private fun getAddress() {
        val map = LinkedHashMap<String, String>()
        val uId = SPUtil.get(this, "user_id", "-1")
        // This signature is the MD5 of the user id followed by the salt.
        val sign = MD5.stringToMD5(uId+"SIGN_SALT")
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "GetAddress"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s: String? ->
                try {
                    val json = JSONObject(s)
                    Logger.d("TAG", json.toString())
                    // On ret "1" the fields are read from top-level keys, and an empty address
                    // shows the add-address prompt instead.
                    if (json.getString("ret") == "1") {
                        name = json.getString("name")
                        mobile = json.getString("mobile")
                        address = json.getString("address")
                        if (address.isNullOrEmpty()){
                            tvIntegralOrder_address.text = "添加收货地址"
                        }else{
                            tvIntegralOrder_address.text = address
                        }
                    }else{
                        // Any other ret clears all three fields and shows the prompt, so exchange
                        // stays blocked until an address is entered. A parse failure or a network
                        // error does the same.
                        name = null
                        mobile = null
                        address = null
                        tvIntegralOrder_address.text = "添加收货地址"
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    name = null
                    mobile = null
                    address = null
                    tvIntegralOrder_address.text = "添加收货地址"
                }
            }, {
                it.printStackTrace()
                name = null
                mobile = null
                address = null
                tvIntegralOrder_address.text = "添加收货地址"
            }) {

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // 7812 marks the IntegralAddressActivity result, whose extras overwrite the fields
            // only when data is present.
            if (requestCode == 7812) {
                name = data.getStringExtra("name")
                mobile = data.getStringExtra("mobile")
                address = data.getStringExtra("address")
                // This is the single joined string built by IntegralAddressActivity.
                tvIntegralOrder_address.text = address
            }
        }
    }
}
