/*
 * Bundles a target and a selector into a Runnable, so one class can carry many deferred calls.
 * run() picks a branch by the selector, casts the target to that branch's type and invokes it
 * once. The longest branch fills the main screen's project label from the current project. It
 * catches any exception, so that branch never throws out of run().
 */
package androidx.appcompat.widget

import android.view.View

import androidx.fragment.app.g0_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.s_2
import com.google.android.material.textfield.e_2
import com.journeyapps.barcodescanner.f_2
import com.bratania.CAD.ActivityNewCAD
import com.bratania.Fieldbook.ActivityFieldbook
import com.bratania.base.BaseUtils
import com.bratania.Bubble.BubbleLayer
import com.bratania.cube.AppMainActivityBase
import com.bratania.cube.v6.R
import com.bratania.custom.ScrollButtonsLayout
import com.bratania.project.ProjectManager

import callback.ErrorCallback
import formatting.StringFormat
import tasks.TaskHelper

import java.util.ArrayList
import java.util.Locale

// Runs one of several posted actions on [target], chosen by [kind].
class MultiActionRunnable : Runnable {

    val target: Any?
    val kind: Int
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as Toolbar).d()
            }
            1 -> {
                // The cast to ArrayList<View> is unchecked at runtime, so a list holding other
                // element types passes here and fails only where an element is read as a View.
                @Suppress("UNCHECKED_CAST")
                g0_2.c(4, target as ArrayList<View>)
            }
            2 -> {
                s_2.b(target as s_2)
            }
            3 -> {
                (target as e_2).v(true)
            }
            4 -> {
                (target as ErrorCallback).onError("camera not previewing")
            }
            5 -> {
                TaskHelper.finishTask(target as TaskHelper)
            }
            6 -> {
                (target as f_2).s()
            }
            7 -> {
                (target as BubbleLayer).invalidateLayer()
            }
            8 -> {
                (target as ActivityNewCAD).apply { refreshView(false) }
            }
            9 -> {
                (target as ActivityFieldbook).run {
                    // The activity passes itself as the second argument, together with both
                    // command strings.
                    onUpdate(arrayOf("RESCAN-DATABASE", "RESET-SELECTIONS"), this)
                }
            }
            10 -> {
                (target as AppMainActivityBase).run {
                    try {
                        // No project label is shown when the name is hidden
                        val textViewId: Int = if (BaseUtils.isProjectNameHidden()) 0 else R.id.tv_prj_name
                        // When the name is hidden the id is 0, so no string is loaded and no text
                        // is written.
                        if (textViewId != 0) {
                            val s = getString(R.string.textview_project)
                            val projectInfo = ProjectManager.getCurrentProject()
                            if (projectInfo != null)
                                // For example, a project named "north site" of type "DXF" fills
                                // the format string with "NORTH SITE" and "dxf", with case changed
                                // by the device's default locale; with no current project, both
                                // slots get "****".
                                setTextViewText(
                                    textViewId,
                                    StringFormat.format(s,
                                        projectInfo.projectName().uppercase(Locale.getDefault()),
                                        projectInfo.projectType().lowercase(Locale.getDefault())))
                            else
                                setTextViewText(textViewId, StringFormat.format(s, "****", "****"))
                        }
                    } catch (ex: Exception) {
                        // Any exception is printed and swallowed, so the posted task finishes
                        // without setting further text.
                        ex.printStackTrace()
                    }
                }
            }
            else -> {
                // Reached for every selector not listed above, including negative values.
                ScrollButtonsLayout.updateScroll((target as ScrollButtonsLayout))
            }
        }
    }

}
