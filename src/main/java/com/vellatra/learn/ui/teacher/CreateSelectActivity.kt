/*
 * Lets the user pick three linked values from three side-by-side RecyclerView columns and return
 * them to the caller as an activity result. The "source" extra chooses the mode. With "address",
 * province, city and district data is parsed from an XML asset on a background thread, and each
 * column refills the columns to its right when tapped. Otherwise the columns show a fixed school
 * level, a year and a class number. Taps update the three text fields, and the confirm button
 * copies those fields into the result Intent.
 */
package com.vellatra.learn.ui.teacher

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.adapter.CreateSelectAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.city.DistrictModel
import com.vellatra.learn.utils.city.ProvinceModel
import com.vellatra.learn.utils.city.XmlParserHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.util.Collections
import java.util.HashMap
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

class CreateSelectActivity : AppCompatActivity() {

    /**
     * One adapter per column, left to right; they stay null until defaultView or the address
     * subscription assigns them.
     */
    var adapter1: CreateSelectAdapter? = null
    var adapter2: CreateSelectAdapter? = null
    var adapter3: CreateSelectAdapter? = null
    /**
     * Created only in address mode, so it is null in the default mode and the safe calls in
     * onDestroy skip it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private val grade = arrayListOf("小学","初中")
    /**
     * Year list used when the first column's position 0 is chosen; gradeC is used for position 1.
     */
    private val gradeX = arrayListOf("一年级", "二年级", "三年级", "四年级", "五年级", "六年级")
    private val gradeC = arrayListOf("初一", "初二", "初三")
    /**
     * Built on first access and holds 100 labels, "1班" through "100班".
     */
    private val gradeClass by lazy {
        val cl = arrayListOf<String>()
        for (i in 1..100) {
            cl.add("${i}班")
        }
        cl
    }

    /**
     * The current choice for each column; in default mode they start as the first entry of grade,
     * gradeX and gradeClass.
     */
    var gradeText = "小学"
    var grade2Text = "一年级"
    var classText = "1班"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_select)
        val source = intent.getStringExtra("source")

        findViewById<AppCompatImageView>(R.id.ivCreateSelect_back).setOnClickListener {
            finish()
        }


        // In address mode the three fields go out as "area", "city" and "address" (province, city,
        // district); otherwise only "grade" and "class" go out, and gradeText is not returned.
        findViewById<TextView>(R.id.tvCreateSelect_determine).setOnClickListener {
            if (source == "address") {
                val intent = Intent()
                intent.putExtra("city", grade2Text)
                intent.putExtra("address", classText)
                intent.putExtra("area", gradeText)
                setResult(RESULT_OK, intent)
                finish()
            }else {
                val intent = Intent()
                intent.putExtra("grade", grade2Text)
                intent.putExtra("class", classText)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        // Layout managers are set before either mode runs, so the adapters attached later,
        // including the asynchronous ones, display right away.
        findViewById<RecyclerView>(R.id.rvCreateSelect_1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvCreateSelect_2).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvCreateSelect_3).layoutManager = LinearLayoutManager(this)

        if (source == "address") {
            compositeDisposable = CompositeDisposable()
            addressView()
        }else {
            defaultView()
        }
    }


    private fun defaultView() {
        adapter1 = CreateSelectAdapter(this, grade, 0)
        adapter2 = CreateSelectAdapter(this, gradeX, 0)
        adapter3 = CreateSelectAdapter(this, gradeClass, 0)

        findViewById<RecyclerView>(R.id.rvCreateSelect_1).adapter = adapter1
        findViewById<RecyclerView>(R.id.rvCreateSelect_2).adapter = adapter2
        findViewById<RecyclerView>(R.id.rvCreateSelect_3).adapter = adapter3

        adapter1?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                gradeText = data
                // Choosing a school level swaps the middle list and sets grade2Text to its first
                // entry, so the returned year follows the list now shown. For example, position 1
                // loads gradeC and sets "初一". classText is left unchanged.
                if (position == 0) {
                    adapter2?.setList(gradeX)
                    adapter2?.setIndex(0)
                    adapter2?.notifyDataSetChanged()
                    grade2Text = "一年级"
                }else if (position == 1) {
                    adapter2?.setList(gradeC)
                    adapter2?.setIndex(0)
                    adapter2?.notifyDataSetChanged()
                    grade2Text = "初一"
                }
            }
        })

        adapter2?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                grade2Text = data
            }
        })

        adapter3?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                classText = data
            }
        })
    }


    /**
     * Parsing runs in map on a new thread. The resulting empty string is only a signal for the
     * main-thread subscriber to build the columns from the filled maps.
     */
    private fun addressView() {
        compositeDisposable?.add(
                Observable.just("")
                        .map {
                            getAreaInfo(this)
                            return@map ""
                        }
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The initial selection is the first province, that province's first
                            // city and that city's first district.
                            val area = mProvinceData?.get(0)
                            val city = mCitiesDataMap[area]!![0]
                            val districts = getDistrict(city)

                            gradeText = area ?: ""
                            grade2Text = city
                            classText = districts.get(0)

                            Logger.d("area: $gradeText  -> city: $grade2Text  -> district: $classText")

                            // The three adapters are created only after parsing, so every column
                            // stays empty until this callback runs.
                            adapter1 = CreateSelectAdapter(this, mProvinceData, 0)
                            adapter2 = CreateSelectAdapter(this, getCity(area!!), 0)
                            adapter3 = CreateSelectAdapter(this, districts, 0)

                            findViewById<RecyclerView>(R.id.rvCreateSelect_1).adapter = adapter1
                            findViewById<RecyclerView>(R.id.rvCreateSelect_2).adapter = adapter2
                            findViewById<RecyclerView>(R.id.rvCreateSelect_3).adapter = adapter3

                            // A province tap cascades: load its cities, select the first, then
                            // load that city's districts and select the first. All three text
                            // fields therefore stay consistent.
                            adapter1?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
                                override fun onClick(v: View?, position: Int, data: String) {
                                    gradeText = data
                                    val city = getCity(gradeText)
                                    adapter2?.setList(city)
                                    adapter2?.setIndex(0)
                                    adapter2?.notifyDataSetChanged()
                                    grade2Text = city.get(0)

                                    val district = getDistrict(grade2Text)
                                    adapter3?.setList(district)
                                    adapter3?.setIndex(0)
                                    adapter3?.notifyDataSetChanged()
                                    classText = district.get(0)

                                }
                            })

                            // A city tap refreshes only the district column and resets classText
                            // to its first district.
                            adapter2?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
                                override fun onClick(v: View?, position: Int, data: String) {
                                    grade2Text = data
                                    val district = getDistrict(grade2Text)
                                    adapter3?.setList(district)
                                    adapter3?.setIndex(0)
                                    adapter3?.notifyDataSetChanged()
                                    classText = district.get(0)
                                }
                            })

                            adapter3?.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
                                override fun onClick(v: View?, position: Int, data: String) {
                                    classText = data
                                }
                            })
                        }
        )
    }

    /**
     * Clearing disposes the pending parse subscription, so the subscriber does not touch views
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        compositeDisposable?.clear()
        super.onDestroy()
    }

    /**
     * mProvinceData holds province names in file order. mCitiesDataMap maps a province name to its
     * city names. mDistrictDatasMap maps a city name to its district names. mZipcodeDataMap maps a
     * district name to its zipcode.
     */
    private var mProvinceData: ArrayList<String>? = null
    val mCitiesDataMap: HashMap<String, Array<String>> = HashMap()
    private val mDistrictDatasMap: HashMap<String, Array<String>> = HashMap()
    private val mZipcodeDataMap: HashMap<String, String> = HashMap()


    /**
     * 解析省市区的XML数据
     */
    private fun getAreaInfo(context: Context) {
        // Called off the main thread from addressView. It fills the four data fields in a single
        // pass over the XML parsed by XmlParserHandler.
        var input: InputStream? = null
        val asset: AssetManager = context.getAssets()
        try {
            input = asset.open("province_data.xml")
            val spf: SAXParserFactory = SAXParserFactory.newInstance()
            val parser: SAXParser = spf.newSAXParser()
            val handler = XmlParserHandler()
            parser.parse(input, handler)
            // The stream is closed only on this success path. Any Throwable from opening or
            // parsing is printed in the catch block and not rethrown.
            input.close()
            // 获取解析出来的数据
            val dataList: List<ProvinceModel> = handler.getDataList()
            // A fresh list replaces any previous province list on each call.
            mProvinceData = ArrayList()
            for (i in dataList.indices) {
                // 遍历省份
                mProvinceData!!.add(dataList[i].name)
                // 遍历该省份的所有城市
                val cityList: List<com.vellatra.learn.utils.city.CityModel> = dataList.get(i).cityList
                // Arrays are sized from each list first and filled by index, so every slot ends up
                // with a name.
                val cities = Array(cityList.size) { "" }
                for (j in cityList.indices) {
                    // 遍历省份下边的所有城市
                    cities[j] = cityList[j].name
                    // 遍历city下边的所有区
                    val districtList: List<DistrictModel> = cityList[j].districtList
                    val districtArray = Array(districtList.size) { "" }
                    val districtModelArray = Array(districtList.size) { DistrictModel() }
                    for (k in districtList.indices) {
                        // 区域
                        val districtModel = DistrictModel(districtList.get(k).name, districtList.get(k).zipcode)
                        // 区域的邮编
                        mZipcodeDataMap.put(districtList.get(k).name, districtList.get(k).zipcode)
                        districtModelArray[k] = districtModel
                        districtArray[k] = districtModel.name
                    }
                    // 区域列表
                    mDistrictDatasMap[cities[j]] = districtArray
                }
                // 城市列表
                mCitiesDataMap[dataList.get(i).name] = cities
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }



    /**
     * Copies the province's city array into a new ArrayList for the adapter. The !! requires the
     * key to be a province already parsed into mCitiesDataMap.
     */
    fun getCity(key: String): ArrayList<String> {
        val al = mCitiesDataMap[key]!!
        val arr = ArrayList<String>()
        Collections.addAll(arr, *al)
        return arr
    }

    /**
     * Same copy as getCity, but it looks up a city name in the district map.
     */
    fun getDistrict(key: String): ArrayList<String> {
        val dl = mDistrictDatasMap[key]!!
        val arr = ArrayList<String>()
        Collections.addAll(arr, *dl)
        return arr
    }

    /**
     * Returns the zipcode for a district name, or null when the name was not parsed.
     */
    private fun getZipCode(key: String): String? {
        return mZipcodeDataMap[key]
    }

}
