/*
 * Hosts the class screens' navigation graph and, when launched with a "kind" extra, jumps straight
 * to a notice or questionnaire screen. On create it builds the ViewModel through its factory and
 * finds the nav controller. It then registers a listener that records each destination id and
 * hides the keyboard. The "qId" extra is passed on to the target fragment as an argument.
 */
package com.vellatra.learn.ui.teacher

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.vellatra.learn.R

class ClassActivity : AppCompatActivity() {

    private lateinit var viewModelFactory: ClassViewModelFactory
    private lateinit var viewModel: ClassViewModel
    private lateinit var navController: NavController
    /**
     * Id of the last destination reached; stays -1 until the listener first fires.
     */
    private var currentNavId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class)

        viewModelFactory = ClassViewModelFactory()
        viewModel = ViewModelProvider(this, viewModelFactory).get(ClassViewModel::class.java)
        navController = findNavController(R.id.nav_class_fragment)

        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            currentNavId = destination.id
            // hide the soft keyboard whenever the destination changes
            val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }

        }

        val kind = intent.getStringExtra("kind")
        // With no kind extra, or an empty one, the graph's start destination is shown unchanged.
        if (!kind.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("qId", intent.getStringExtra("qId"))
            // A kind other than the four listed values leaves navigation where it is.
            when (intent.getStringExtra("kind")) {
                "发布通知", "班级通知" ->
                    if (intent.getStringExtra("type") == "detail") {
                        navController.navigate(R.id.action_to_noticeDetailFragment, bundle)
                    } else {
                        // Used for any "type" other than "detail", including a missing one.
                        navController.navigate(R.id.action_to_noticeStatisticsFragment, bundle)
                    }
                "发布问卷", "班级问卷" ->
                    if (intent.getStringExtra("type") == "detail") {
                        navController.navigate(R.id.action_to_detailQuestionnaireFragment, bundle)
                    } else {
                        navController.navigate(R.id.action_to_dataQuestionnaireFragment, bundle)
                    }
            }
        }
    }
}
