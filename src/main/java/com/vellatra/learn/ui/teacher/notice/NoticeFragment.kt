/*
 * Shows a list of notices for the id passed in the fragment arguments, and lets the owner delete
 * their own notices. Views are wired in onActivityCreated, which then calls getData. getData posts
 * a signed request, parses the JSON into data and hands it to the adapter. A press in the adapter
 * goes through showDeleteDialog to delete, which reloads the list after a successful delete. The
 * stored app_type switches the request action, the delete rights and some UI between the "1" and
 * other roles.
 */
package com.vellatra.learn.ui.teacher.notice

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.NoticeAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Notice
import com.vellatra.learn.model.Pic
import com.vellatra.learn.model.ReadUser
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.showToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_notice.*

import org.json.JSONException
import org.json.JSONObject

class NoticeFragment : Fragment() {
    private var adapter: NoticeAdapter? = null
    /**
     * This is the last list given to the adapter, including any trailing blank item, so adapter
     * positions index straight into it in showDeleteDialog.
     */
    private var data: ArrayList<Notice>? = null
    /**
     * A new instance is made for each view, because a disposed composite cannot take new
     * subscriptions.
     */
    private var compositeDisposable : CompositeDisposable? = null

    /**
     * The delegate is lazy, so one listener object is shared across view recreations. It uses only
     * the position and ignores the string.
     */
    private val listener:OnAdapterPressListener<String> by lazy{
        object :OnAdapterPressListener<String>{
            override fun onClick(v: View?, position: Int,data:String) {
                showDeleteDialog(position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_notice, container, false)
    }

    override fun onDestroyView() {
        // Disposing cancels any request still running, so its callbacks never touch views after
        // they are destroyed.
        compositeDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rvNotice.layoutManager = LinearLayoutManager(requireActivity())
        swNotice.setColorSchemeResources(R.color.colorAccent)

        // The swipe indicator starts off, so the first getData shows pbNotice instead.
        swNotice.isRefreshing = false

        // The stored value defaults to "1". A value of "2" hides the add button and the help link
        // below.
        val app_type = SPUtil.get(requireActivity(),"app_type","1")

        if(app_type == "2"){
            ivNotice_add.visibility = View.GONE
            lyNoticeEmpty_z.visibility = View.GONE
        }

        // The adapter gets app_type so it can vary its rows by role.
        adapter = NoticeAdapter(requireActivity(),app_type!!)
        rvNotice.adapter = adapter

        adapter?.listener = listener

        getData()

        //监听下拉刷新
        swNotice.setOnRefreshListener {
            getData()
        }

        ivNotice_back.setOnClickListener {
            findNavController().navigateUp()
        }

        ivNotice_add.setOnClickListener {
            val bundle = Bundle()
            // The same id argument is forwarded, so the add screen works against the same target
            // as this list.
            bundle.putString("id",arguments?.getString("id"))
            findNavController().navigate(R.id.action_noticeFragment_to_noticeAddFragment,bundle)
        }

        lyNoticeEmpty_z.setOnClickListener {
            val intent = Intent(requireActivity(),WebActivity::class.java)
            intent.putExtra("url","https://notice-help.example/html/noticehelp.html")
            startActivity(intent)
        }
    }

    private fun getData(){
        // The centre progress bar is shown only when the swipe gesture is not already showing its
        // own indicator.
        if(!swNotice.isRefreshing){
            pbNotice.visibility = View.VISIBLE
        }
        val map = LinkedHashMap<String,String>()

        val uId = SPUtil.get(requireActivity(),"user_id","-1")
        val app_type = SPUtil.get(requireActivity(),"app_type","1")

        val id = arguments?.getString("id")

        // The signature is the MD5 of id, "120", uId and the fixed suffix, joined in that order.
        // For example, id "7" and uId "42" hash "712042" followed by the suffix.
        val sign = MD5.stringToMD5(id + "120" + uId + "YOUR_SIGN_SALT")
        map["uId"] = uId
        map["id"] = id!!
        // Only the first page of up to 20 notices is ever requested. A refresh replaces the list
        // instead of extending it.
        map["page"] = "1"
        map["pageCount"] = "20"
        map["sign"] = sign
        // The action is NoticeTList when app_type is "1" and NoticeSList for any other value.
        map["action"] = if(app_type =="1") "NoticeTList" else "NoticeSList"

        val apiService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)

        // The network call runs on the io scheduler, and results come back on the main thread so
        // views can be updated.
        compositeDisposable?.add(apiService.getDatas("GetInfo",map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
                try{
                    val obj = JSONObject(it)
                    Logger.d("TAG",obj.toString())
                    // A ret other than "1" shows the empty state. A missing ret throws
                    // JSONException, which is caught below and leaves the list views as they were.
                    if (obj.getString("ret") == "1") {
                        val gson = Gson()
                        data = gson.fromJson(
                            obj.optString("noticeList"),
                            object : TypeToken<List<Notice>>() {}.type
                        )

                        if(data.isNullOrEmpty()){
                            flNotice_empty.visibility = View.VISIBLE
                            rvNotice.visibility = View.GONE
                        }else{
                            // Teachers get an extra blank item at the end of the list
                            if(app_type == "1"){
                                // The blank item is appended to data itself, so positions in data
                                // stay aligned with the rows the adapter shows.
                                val notice = Notice("","","","","","","",ArrayList<Pic>(),ArrayList<ReadUser>(),"","")
                                data?.add(notice)
                            }
                            adapter?.submitList(data)

                            flNotice_empty.visibility = View.GONE
                            rvNotice.visibility = View.VISIBLE

                            // The hint appears only for role "1", and only when the list is
                            // non-empty.
                            if(app_type == "1"){
                                showFirstSnackBar()
                            }
                        }

                    }else{
                        flNotice_empty.visibility = View.VISIBLE
                        rvNotice.visibility = View.GONE
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }
                // The progress bar is hidden whether or not parsing succeeded. The swipe indicator
                // is cleared by the completion Action instead.
                pbNotice?.isVisible = false
            },Consumer<Throwable> {
                // Completion does not run after an error, so this handler clears the swipe
                // indicator itself and shows the empty state.
                swNotice?.isRefreshing =false
                flNotice_empty?.visibility = View.VISIBLE
                rvNotice?.visibility =View.GONE
                pbNotice?.isVisible = false
            },Action { swNotice?.isRefreshing = false})
        )
    }

    fun showDeleteDialog(position:Int){
        val uId = SPUtil.get(requireActivity(),"user_id","-1")

        // The id is read before any role or owner check, so position must be valid for data.
        val id = data!![position].id

        val app_type = SPUtil.get(requireActivity(),"app_type","1")

        // For roles other than "1", a press does nothing.
        if(app_type == "1"){
            // Deletion is offered only when the notice's u_id equals the stored user id. Otherwise
            // a toast is shown.
            if(uId == data!![position].u_id){
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle("是否删除通知")
                builder.setMessage("删除后通知不可恢复")
                builder.setNegativeButton(R.string.cancel,null)
                builder.setPositiveButton(R.string.determine){
                    _,_ ->
                    delete(id,uId)
                }
                builder.show()

            }else{
                showToast("无法删除他人发布的通知")
            }
        }
    }

    /**
     * The signature here is the MD5 of the id, then uId, then the fixed suffix, with no "120". A
     * ret other than "1" and network errors produce no message to the user.
     */
    private fun delete(s: String, uId: String) {
        val map = LinkedHashMap<String,String>()
        val sign = MD5.stringToMD5("$s$uId"+"YOUR_SIGN_SALT")
        map["uId"] = uId
        map["id"] = s
        map["sign"] = sign
        map["action"] = "DeleteNotice"
        val apiService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
        apiService.getDatas("GetInfo",map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            Consumer<String> { result ->
                try{
                    val obj = JSONObject(result)
                    Logger.d("TAG",obj.toString())
                    if (obj.getString("ret") == "1") {
                        showToast("删除成功")
                        // A successful delete refetches the whole first page rather than removing
                        // the row locally.
                        getData()
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }
            },Consumer<Throwable> {
                it.printStackTrace()
            },Action {

            })
        )
    }

    private fun showFirstSnackBar() {
        // The flag defaults to true and turns false only when the action is tapped. If the
        // snackbar just times out, the hint shows again on the next load.
        val isFirst = SPUtil.get(requireActivity(),"app_notice_first",true)
        if(isFirst){
            Snackbar.make(rvNotice,"长按自己发布的通知是可以删除的哦~", Snackbar.LENGTH_LONG)
                .setAction(R.string.i_know){
                    SPUtil.put(requireActivity(),"app_notice_first",false)
                }
                .setActionTextColor(ColorStateList.valueOf(resources.getColor(R.color.colorAccent)))
                .show()
        }
    }
}
