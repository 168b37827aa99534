package app.util

import com.bratania.project.ActiveProject
import com.bratania.project.ProjectManager

/**
 * The open project's name, asked of the ProjectManager instance as GeoUtils.kt does. Java holds it as
 * the static ActiveProject.getCurrentProjectName() (ProjectLoadCallback calls it on the class), which
 * Kotlin does not reach through an instance, and Java cannot hold a static and an instance method of
 * one signature.
 */
fun ProjectManager.getCurrentProjectName(): String = ActiveProject.getCurrentProjectName()
