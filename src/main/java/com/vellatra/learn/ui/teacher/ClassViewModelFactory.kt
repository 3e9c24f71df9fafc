/*
 * Always returns a new ClassViewModel, whatever class is requested, through an unchecked cast.
 */
package com.vellatra.learn.ui.teacher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClassViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ClassViewModel() as T
}
