/*
 * Carries the full generic type List<VideoBanner> so Gson can deserialize into it.
 */
package com.vellatra.learn.ui.main

import com.google.gson.reflect.TypeToken
import com.vellatra.learn.model.VideoBanner

class VideoBannerListType : TypeToken<List<VideoBanner>>() {

}
