/*
 * Builds a province, city, district tree from SAX start-element events alone. Each province or
 * city element becomes the current one, and later children attach to the most recent one, so
 * nesting is tracked only by document order. A missing name or zipcode attribute becomes an empty
 * string. getDataList returns the handler's own list, read after parsing.
 */
package com.vellatra.learn.utils.city

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler for province_data.xml:
 * <province name><city name><district name zipcode/></city></province>.
 */
class XmlParserHandler : DefaultHandler() {
    private val provinceList = ArrayList<ProvinceModel>()
    private var province = ProvinceModel()
    private var city = CityModel()

    fun getDataList(): List<ProvinceModel> = provinceList

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
        val name = attributes.getValue("name") ?: ""
        when (qName) {
            "province" -> province = ProvinceModel(name).also { provinceList.add(it) }
            "city" -> city = CityModel(name).also { province.cityList.add(it) }
            "district" -> city.districtList.add(DistrictModel(name, attributes.getValue("zipcode") ?: ""))
        }
    }
}
