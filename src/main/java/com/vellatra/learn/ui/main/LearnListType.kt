/*
 * Carries the full generic type List<MainLearn> so Gson can deserialize into it.
 */
package com.vellatra.learn.ui.main

import com.google.gson.reflect.TypeToken
import com.vellatra.learn.model.MainLearn

class LearnListType : TypeToken<List<MainLearn>>() {

}
