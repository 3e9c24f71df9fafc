/*
 * Builds one of several dialogs on request and reports button taps to an
 * OnAdapterPressListener<String>. Each setup method creates the dialog only while the dialog field
 * is null, and nothing sets it back to null. So an instance keeps whichever dialog was built
 * first, and later setup calls do nothing. Setup methods only build the dialog; show must be
 * called afterward to display it.
 */
package com.vellatra.learn.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellatra.learn.R
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.utils.RegularUtils

class SimpleDialog {

    /**
     * Read when a button is tapped, not when the dialog is built; while it is null, taps just
     * close the dialog.
     */
    private var listener :OnAdapterPressListener<String>? = null
    fun setListener(l: OnAdapterPressListener<String>?) { listener = l }

    /**
     * Shared by every setup method, show and dismiss; dismissing does not clear it.
     */
    private var dialog : Dialog? = null


    @SuppressLint("InflateParams")
    fun setInputTeacherName(context: Context, viewGroup: ViewGroup,type:String) {
        if (dialog == null) {
            dialog = Dialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_input, viewGroup, false)
            val etName = view.findViewById<EditText>(R.id.etDialog_name)
            val tvConfirm = view.findViewById<TextView>(R.id.tvDialog_confirm)
            val tvCancel = view.findViewById<TextView>(R.id.tvDialog_cancel)
            val tvTitle = view.findViewById<TextView>(R.id.tvDialog_title)
            // Type "2" switches the hint and title to student wording; any other value keeps the
            // layout's own text.
            if (type == "2"){
                etName.hint = "请输入真实姓名"
                tvTitle.text = "学生名称"
            }

            dialog?.setContentView(view)
            val window = dialog!!.window
            val params = window!!.attributes
            params.gravity = Gravity.CENTER
            window.attributes = params
            window.setBackgroundDrawableResource(R.color.transparent)
            val dm = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(dm)
            // The width is 80% of the screen and the height wraps the content, e.g. a 1080 px wide
            // screen gives 864 px.
            dialog!!.window!!.setLayout((dm.widthPixels * 0.8).toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvConfirm.setOnClickListener {
                // Codes: 0 with a default name if the field is empty, 1 with the text if
                // RegularUtils.isChz accepts it and it has 2 to 8 characters, otherwise 2 with "".
                // For example, a single character gives code 2.
                if (etName.text.isNullOrEmpty()) {
                    listener?.onClick(it,0,"默认名称")
                } else {
                    if (RegularUtils.isChz(etName.text.toString()) && etName.text.length >= 2 && etName.text.length <=8) {
                        listener?.onClick(it,1,etName.text.toString())
                    } else {
                        listener?.onClick(it,2,"")
                    }
                }
                // The dialog closes after every outcome, including code 2.
                dismiss()
            }
            // Outside touches don't close it, but the back key still can, since the Dialog remains
            // cancelable.
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    @SuppressLint("InflateParams")
    fun showLoading(context: Context,v:ViewGroup){
        if (dialog == null) {
            dialog = Dialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.view_loading, v, false)
            dialog?.setContentView(view)
            val window = dialog!!.window
            window!!.setGravity(Gravity.CENTER)
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    @SuppressLint("InflateParams")
    fun showTakePhoto(context: Context,viewGroup: ViewGroup){
        if (dialog == null) {
            // Uses the view_avatar layout, as showSavePhoto does, with the bottom save item
            // hidden.
            dialog = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.view_avatar, viewGroup, false)
            dialog?.setContentView(view)
            val tvCamera = view.findViewById<TextView>(R.id.tvSingle_Top)
            val tvAlbum = view.findViewById<TextView>(R.id.tvSingle_center)
            val tvSave = view.findViewById<TextView>(R.id.tvSingle_bottom)
            val tvCancel = view.findViewById<TextView>(R.id.tvSingle_cancel)
            tvSave.visibility = View.GONE
            tvCancel.setOnClickListener {
                dialog?.dismiss()
            }
            tvAlbum.setOnClickListener {
                // Both options report position 0, so the string ("album" or "take") is what tells
                // them apart.
                listener?.onClick(it,0,"album")
                dialog?.dismiss()
            }
            tvCamera.setOnClickListener {
                listener?.onClick(it,0,"take")
                dialog?.dismiss()
            }
        }
    }

    @SuppressLint("InflateParams")
    fun showSavePhoto(context: Context,viewGroup: ViewGroup){
        if (dialog == null) {
            dialog = BottomSheetDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.view_avatar, viewGroup, false)
            dialog?.setContentView(view)
            val tvCamera = view.findViewById<TextView>(R.id.tvSingle_Top)
            val tvAlbum = view.findViewById<TextView>(R.id.tvSingle_center)
            val tvSave = view.findViewById<TextView>(R.id.tvSingle_bottom)
            val tvCancel = view.findViewById<TextView>(R.id.tvSingle_cancel)
            // Same layout as showTakePhoto, but only the save and cancel items are shown.
            tvAlbum.visibility = View.GONE
            tvCamera.visibility = View.GONE
            tvSave.visibility = View.VISIBLE
            tvCancel.setOnClickListener {
                dialog?.dismiss()
            }
            tvSave.setOnClickListener {
                listener?.onClick(it,0,"save")
                dialog?.dismiss()
            }
        }
    }

    /**
     * Does nothing unless a setup method has built the dialog.
     */
    fun show(){
        dialog?.show()
    }

    /**
     * Keeps the dialog object, so a later show reopens the same dialog.
     */
    fun dismiss(){
        dialog?.dismiss()
    }
}
