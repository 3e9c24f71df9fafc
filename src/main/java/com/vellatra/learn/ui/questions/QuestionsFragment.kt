package com.vellatra.learn.ui.questions

import androidx.fragment.app.Fragment

/** A page of the deprecated QuestionsAdapter; nothing else uses it. */
class QuestionsFragment : Fragment()
