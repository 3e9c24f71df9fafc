/*
 * Carries the full generic type List<MainLike> so Gson can build that list.
 */
package com.vellatra.learn.ui.main

import com.google.gson.reflect.TypeToken
import com.vellatra.learn.model.MainLike

class LikeListType : TypeToken<List<MainLike>>() {

}
