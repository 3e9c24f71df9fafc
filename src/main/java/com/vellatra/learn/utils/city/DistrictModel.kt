/*
 * Holds one district's name and postal code; both default to empty.
 */
package com.vellatra.learn.utils.city

class DistrictModel(var name: String = "", var zipcode: String = "")
