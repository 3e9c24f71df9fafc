/*
 * Lists, in a three-column grid, the database books whose names match subfolders of the book
 * directory, and lets the user delete a book's folder. onCreate builds the adapter over the shared
 * list and starts the query. Each result reaches getFileList on the main thread, which refills
 * that list and switches between grid and empty view. The delete button flips a mode flag pushed
 * into the adapter, and item taps call deleteBook.
 */
package com.vellatra.learn.ui.my

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.vellatra.learn.R
import com.vellatra.learn.adapter.MyBookAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Body
import com.vellatra.learn.utils.FileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_my_book.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Deprecated("点读取消")
class MyBookActivity : AppCompatActivity() {
    /**
     * Holds the database subscription so onDestroy can clear it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * The adapter's backing list; getFileList changes it in place, so the adapter keeps seeing the
     * same instance.
     */
    private val list = arrayListOf<Body>()
    private val list1 = arrayListOf<Body>()
    /**
     * Kept in step with the adapter's own flag by the delete button handler.
     */
    private var isDelete = false
    private var adapter: MyBookAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_book)

        compositeDisposable = CompositeDisposable()

        ivMyBook_back.setOnClickListener {
            finish()
        }

        rvMyBook.layoutManager = GridLayoutManager(this, 3)
        // The adapter gets this exact list, which is why refilling it plus notifyDataSetChanged is
        // enough to update the grid.
        adapter = MyBookAdapter(this, list, isDelete)
        rvMyBook.adapter = adapter

        getDatabaseBody()

        tvMyBook_delete.setOnClickListener {
            isDelete = !isDelete
            adapter?.isDelete = isDelete
            adapter?.notifyDataSetChanged()
            // The button label shows the action that the next tap performs.
            tvMyBook_delete.text = if (isDelete) "完成" else "删除"
        }

        adapter?.listener = (object : OnAdapterPressListener<Body> {
            override fun onClick(v: View, position: Int, data: Body) {
                //删除下载的图书
                deleteBook(data.name)
            }
        })
    }

    private fun deleteBook(bookName: String) {
        GlobalScope.launch {
            // The root is the app-specific external directory from Android 10 on, otherwise a
            // fixed folder under shared storage; getFileList builds the same root.
            val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getExternalFilesDir(null)?.path
            } else {
                Environment.getExternalStorageDirectory().toString() + "/YaQi"
            }

            // For a book named "abc" this removes root/book/abc.
            FileUtils.delete(File(path + "/book/" + bookName))

        }
    }

    override fun onDestroy() {
        // Disposes the query subscription so no result arrives after the views are gone.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    /*获取课本*/
    private fun getDatabaseBody() {
        // The query runs on a new thread, and results come back on the main thread because
        // getFileList changes views.
        compositeDisposable?.add(AppDatabase.getInstance(this).bodyDao().bodyModel2
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getFileList(it) })
    }

    /*获取文件名列表*/
    private fun getFileList(data: List<Body>) {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getExternalFilesDir(null)?.path
        } else {
            Environment.getExternalStorageDirectory().toString() + "/YaQi"
        }

        val folder = File(path + "/book")
        // listFiles gives null when the folder is missing or unreadable; then nothing changes.
        val list = folder.listFiles() ?: return

        if (list.isEmpty()) {
            return
        }

        this.list.clear()
        // Keeps only directories whose name equals a Body name. For example, folders "a" and "b"
        // with books "a" and "c" leave just "a".
        for (f in list) {
            if (f.isDirectory) {
                for (b in data) {
                    if (f.name == b.name)
                        this.list.add(b)
                }
            }
        }

        // The grid is refreshed only when something matched.
        if (this.list.isNotEmpty()) {
            flMyBook_empty.visibility = View.GONE
            rvMyBook.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
        } else {
            flMyBook_empty.visibility = View.VISIBLE
            rvMyBook.visibility = View.GONE
        }
    }
}
