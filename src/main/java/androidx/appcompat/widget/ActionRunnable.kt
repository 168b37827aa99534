/*
 * Packs a target object and an integer selector into a Runnable, so that one class can carry many
 * different deferred calls to a thread or handler. The caller fixes both values at construction.
 * run() then casts the target to the type its branch expects and makes one call on it. The pair
 * must match, or the cast throws.
 */
package androidx.appcompat.widget

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.widget.ContentLoadingProgressBar
import androidx.emoji2.text.o_2
import androidx.fragment.app.Fragment
import androidx.profileinstaller.h_2

import com.bratania.Bubble.BubbleController
import com.bratania.base.ActivityAngleInputOrConverter
import com.bratania.cube.v6.R
import com.bratania.custom.ScrollButtonsLayout
import com.bratania.survey.ViewStatusPanels.tps.TPSStatusPanel

import callback.ErrorCallback
import viewstate.ViewStateHelper
import tasks.TaskHelper

import org.acra.util.ProcessFinisher

// Runs one of several posted actions on [target], chosen by [kind].
class ActionRunnable : Runnable {

    /**
     * Declared as Any? so that every branch can share one field; a null or mismatched target fails
     * only at the cast inside run().
     */
    val target: Any?
    val kind: Int
    /**
     * Both values are set once here, so an instance runs the same branch every time it is posted.
     */
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as Toolbar).o()
            }

            2 -> {
                ContentLoadingProgressBar.b(target as ContentLoadingProgressBar)
            }
            3 -> {
                (target as o_2.b_2).d()
            }
            4 -> {
                Fragment.d(target as Fragment)
            }
            5 -> {
                h_2.b(target as Context)
            }
            6 -> {
                (target as ErrorCallback).onError("have no storage permission")
            }
            7 -> {
                ViewStateHelper.applyState(target as ViewStateHelper)
            }
            8 -> {
                TaskHelper.startTask(target as TaskHelper)
            }
            9 -> {
                (target as BubbleController).refresh()
            }
            10 -> {
                (target as ActivityAngleInputOrConverter).setPagesButtonsVisibility(View.GONE, R.id.button4)
            }
            11 -> {
                ScrollButtonsLayout.updateButtons(target as ScrollButtonsLayout)
            }
            12 -> {
                TPSStatusPanel.refreshStatus(target as TPSStatusPanel)
            }
            else -> {
                // Every selector not matched above, including 1 and any negative value, lands here
                // and needs an Activity target.
                ProcessFinisher.a(target as Activity)
            }
        }
    }
}
