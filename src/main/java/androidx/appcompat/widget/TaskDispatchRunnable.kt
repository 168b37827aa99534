/*
 * Wraps a target and a selector in a Runnable, so work can be posted onto another thread or queue.
 * run() switches on the selector, casts the target to the type that branch needs and performs one
 * action. Most branches are single calls. One recreates an activity only behind two guards, one
 * starts an animation with a listener attached, and one turns the running thread into a message
 * loop to show a crash notice.
 */
package androidx.appcompat.widget

import android.animation.AnimatorSet
import android.app.Activity
import android.os.Looper
import android.view.View

import androidx.core.app.c_2

import com.google.android.material.motion.d_2
import com.google.android.material.search.SearchView
import com.google.android.material.search.m_2
import com.google.android.material.search.q_2
import com.jiangdg.ausbc.widget.TipView
import com.journeyapps.barcodescanner.CameraPreview
import com.bratania.CAD.DrawPanelViewCAD
import com.bratania.CAD.COGO.CogoHelper
import com.bratania.Bubble.BubbleController
import com.bratania.cube.CADEntityListActivity
import com.bratania.custom.ScrollViewEx
import com.bratania.project.cubesp.sfs.SelectDxfFragment
import callback.ErrorCallback
import logging.DebugLog

import java.io.File

// Runs one of several posted actions on [target], chosen by [kind].
class TaskDispatchRunnable : Runnable {

    /**
     * Only kind 7 accepts a null target; every other branch casts to a non-null type and throws on
     * null.
     */
    val target: Any?
    val kind: Int
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as w0_2).d(false)
            }
            1 -> {
                (target as Activity).run {
                    // Recreation is skipped when the activity is already finishing, or when c_2.b
                    // returns true for it.
                    if (!isFinishing && !c_2.b(this)) recreate()
                }
            }
            2 -> {
                (target as View).requestLayout()
            }
            3 -> {
                (target as d_2).b(true)
            }
            4 -> {
                SearchView.h(target as SearchView)
            }
            5 -> {
                (target as q_2).run {
                    val currentAnimator: AnimatorSet = l(true)
                    // The listener is attached before start() so that it receives every callback
                    // of this run.
                    currentAnimator.addListener(m_2(this))
                    currentAnimator.start()
                }
            }
            6 -> {
                (target as ErrorCallback).onStart()
            }
            7 -> {
                (target as File?).run {
                    // A looper is needed to show the message from this thread
                    Looper.prepare()
                    // A null File is allowed here and appears as "null" in the message.
                    DebugLog.showMessage("App crash, saved path ${this?.path}")
                    // loop() blocks this thread until its looper quits, and prepare() above throws
                    // if the thread already has a looper, so this branch only works on a thread
                    // without one.
                    Looper.loop()
                }
            }
            8 -> {
                TipView.q(target as TipView)
            }
            9 -> {
                CameraPreview.c.a(target as CameraPreview.c)
            }
            10 -> {
                BubbleController.redraw(target as BubbleController)
            }
            11 -> {
                CogoHelper.recalculate(target as CogoHelper)
            }
            12 -> {
                (target as DrawPanelViewCAD).redraw()
            }
            13 -> {
                (target as CADEntityListActivity).run {
                    selectEntities(CADEntityListActivity.SelectionMode.Selected)
                }
            }
            14 -> {
                SelectDxfFragment.refreshList(target as SelectDxfFragment)
            }
            else -> {
                (target as ScrollViewEx).scrollTo(0, 0)
            }
        }
    }
}
