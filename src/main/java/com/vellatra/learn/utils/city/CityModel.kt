/*
 * Holds one city's name and its districts, filled in while parsing.
 */
package com.vellatra.learn.utils.city

class CityModel(var name: String = "", var districtList: MutableList<DistrictModel> = ArrayList())
