/*
 * Holds one province's name and the cities parsed under it.
 */
package com.vellatra.learn.utils.city

class ProvinceModel(var name: String = "", var cityList: MutableList<CityModel> = ArrayList())
