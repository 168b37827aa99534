/*
 * Collects standalone helpers used across the app: argument, state and index checks that throw
 * standard exceptions with formatted messages; numeric and geometric routines such as binomials,
 * angle normalisation, hyperbolic functions, point-in-polygon tests, triangle area and grid
 * meshes; point-name generation that queries the point table; and glue that starts coroutines,
 * sends command lists, syncs the Bluetooth radio, fetches coordinate-system assets or imports
 * incoming job files. The functions keep no state of their own. The four name generators are
 * @Synchronized top-level functions, so they all lock the same file class and only one runs at a
 * time. formatIndexMessage builds the messages for the position-index checks, and
 * binomialCoefficient does the counting for countCombinations.
 */
@file:JvmName("GeoUtils")

package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.AsyncTask
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.pellatec.parse.GnssPoseSensorData
import com.google.android.gms.tasks.Task
import com.google.gson.internal.ObjectConstructor
import com.bratania.base.AppContext
import com.bratania.base.BaseUtils
import com.bratania.base.GeoBaseActivity
import com.bratania.base.LongOpProgressDialog
import com.bratania.cube.config.BtRadioConfig
import com.bratania.cube.config.ConfigManager2
import com.bratania.cube.v6.R
import com.bratania.cubebasedefs.CubeFileUtils
import com.bratania.cubebasedefs.NameIncrementer
import com.bratania.cubebasedefs.Point3D
import com.bratania.cubebasedefs.SqlDatabase
import com.bratania.cubebasedefs.mapview.MapView
import com.bratania.cubebasedefs.utilities.NetworkUtils
import com.bratania.cubecore.ts.base.AfterCmdExecutedRunnableAction
import com.bratania.device.RadioModel
import com.bratania.device.btradio.BtRadioManager
import com.bratania.device.data.gps.DeviceSettings
import com.bratania.device.geoparse.DataLinkType as LocalizationType
import com.bratania.engine3d.model.LineMesh
import com.bratania.project.ProjectManager
import com.bratania.project.data.DbFileManager
import com.bratania.project.data.PointList
import com.bratania.project.data.PointType
import com.bratania.project.data.ProjectUnzipTask
import com.bratania.project.data.sql.PointTable
import com.bratania.setting.coordsystem.AssetChecker
import com.bratania.setting.coordsystem.AssetDownloadDialogTask
import com.bratania.setting.coordsystem.AssetDownloadPrompt
import com.bratania.setting.coordsystem.AustriaGridAssets
import com.bratania.setting.coordsystem.ClearFlagAndRun
import com.bratania.setting.coordsystem.NadconAssets
import com.bratania.setting.coordsystem.RefSysUids
import com.bratania.setting.coordsystem.ShiftGridAssets
import com.bratania.stxbasenative.swig.Point2DNative
import com.bratania.stxgnsscore.nmeaparser.geo.at.PoseSensorInfo
import com.bratania.stxroadlib.swig.TDiscretizeParams
import com.bratania.stxroadlib.swig.stxroadlibJNI
import com.bratania.stxtinbuilder.trianglenet.geometry.Vertex
import com.bratania.survey.DrawPanelViewBase
import com.bratania.survey.compass.SimpleCompass
import com.bratania.survey.stakeout.road.RoadFileType
import com.bratania.survey.tps.r180.nondirectio.SendCommandsTask
import common.CommandListUtil
import common.StringUtils
import formatting.StringFormat
import jobs.IncomingJob
import radio.DisconnectReason
import settings.AppSettings
import settings.StorageFolderKeys
import shared.CommonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.zip.GZIPOutputStream

/**
 * Builds line segments spaced 40 units apart along each axis of the box. Each pass of a loop
 * writes two vertices, forming one segment whose endpoints keep the stepped coordinate and take
 * the box minimum and maximum for the other two. An axis whose minimum is not below its maximum
 * writes nothing.
 */
fun buildGridMesh(minX: Float, minY: Float, minZ: Float, maxX: Float, maxY: Float, maxZ: Float): LineMesh {
    // Bytes needed are, per axis, floor(extent/40)+1 segments, times 2 vertices, 3 floats and 4
    // bytes each. For a 0..80 box on every axis that is (3+3+3)*2*3*4 = 216 bytes. This holds the
    // 9 segments the loops write at 0, 40 and 80.
    val capacity = (((((maxX - minX) / 40.0f).toInt() + 1 + ((maxZ - minZ) / 40.0f).toInt() + 1) + ((maxY - minY) / 40.0f).toInt() + 1) * 2) * 3 * 4
    val floatBuffer = CommonUtils.allocateDirect(capacity).asFloatBuffer()
    if (minX < maxX) {
        var x = minX
        while (x <= maxX) {
            floatBuffer.put(x).put(minY).put(minZ)
            floatBuffer.put(x).put(maxY).put(maxZ)
            x += 40.0f
        }
    }
    if (minY < maxY) {
        var y = minY
        while (y <= maxY) {
            floatBuffer.put(minX).put(y).put(minZ)
            floatBuffer.put(maxX).put(y).put(maxZ)
            y += 40.0f
        }
    }
    if (minZ < maxZ) {
        var z = minZ
        while (z <= maxZ) {
            floatBuffer.put(minX).put(minY).put(z)
            floatBuffer.put(maxX).put(maxY).put(z)
            z += 40.0f
        }
    }
    return LineMesh(floatBuffer).apply { setDrawMode(1) }
}

/**
 * Turns a checked IOException into an unchecked RuntimeException with the original as cause. The
 * Nothing return type lets callers use it as an expression.
 */
fun rethrowIo(e: java.io.IOException): Nothing = throw RuntimeException(e)

/**
 * Reads the first two bytes as a little-endian unsigned 16-bit value, and masking removes sign
 * extension. {0x34, 0x12} gives 0x1234 (4660) and {0xFF, 0xFF} gives 65535. Needs at least two
 * bytes.
 */
fun readUnsignedShortLe(bytes: ByteArray): Int =
    (bytes[0].toInt() and 255) or ((bytes[1].toInt() shl 8) and 0xFF00)

/**
 * Rotates about the origin with filtering. createBitmap sizes the result to the rotated bounds, so
 * a 90-degree turn swaps width and height.
 */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), Matrix().apply { postRotate(degrees) }, true)
}

/**
 * 计算三角面积
 * @param pVertex 三角顶点
 */
fun triangleArea(pVertex: Array<Vertex>): Double {
    // Applies Heron's formula to the three 3D edge lengths. For edges 3, 4 and 5 the half
    // perimeter is 6 and the area is sqrt(6*3*2*1) = 6. Only the first three vertices are read, so
    // the array needs at least three.
    var squaredSide = Math.pow(pVertex[0].x - pVertex[1].x, 2.0) + Math.pow(pVertex[0].y - pVertex[1].y, 2.0) + Math.pow(pVertex[0].z - pVertex[1].z, 2.0)
    val sideAB = Math.sqrt(squaredSide)
    squaredSide = Math.pow(pVertex[1].x - pVertex[2].x, 2.0) + Math.pow(pVertex[1].y - pVertex[2].y, 2.0) + Math.pow(pVertex[1].z - pVertex[2].z, 2.0)
    val sideBC = Math.sqrt(squaredSide)
    squaredSide = Math.pow(pVertex[2].x - pVertex[0].x, 2.0) + Math.pow(pVertex[2].y - pVertex[0].y, 2.0) + Math.pow(pVertex[2].z - pVertex[0].z, 2.0)
    val sideCA = Math.sqrt(squaredSide)
    val halfPerimeter = 0.5 * (sideAB + sideBC + sideCA)
    return Math.sqrt(halfPerimeter * (halfPerimeter - sideAB) * (halfPerimeter - sideBC) * (halfPerimeter - sideCA))
}

/**
 * Rounds half away from zero: adding ±0.5 and then truncating toward zero turns 2.5 into 3, -2.5
 * into -3 and -2.4 into -2.
 */
fun roundToInt(value: Float): Int {
    return (value + if (value < 0.0f) -0.5f else 0.5f).toInt()
}

/**
 * Throws IllegalArgumentException carrying message when expression is false.
 * checkArgumentMessageFirst is the same check with its parameters swapped.
 */
fun checkArgumentWithMessage(expression: Boolean, message: String?) {
    if (!expression) throw IllegalArgumentException(message)
}

fun checkArgumentMessageFirst(message: String?, expression: Boolean) {
    if (!expression) throw IllegalArgumentException(message)
}

/**
 * Adds with Int arithmetic, so a total beyond Int.MAX_VALUE wraps around. An empty array gives 0.
 */
fun sumInts(values: IntArray): Int {
    var sum: Int = 0
    for (value in values) { sum += value }
    return sum
}

fun requireArgument(expression: Boolean) {
    if (!expression) throw IllegalArgumentException()
}

/**
 * A successful Result is ignored, and a failed one rethrows its stored exception unchanged.
 */
fun throwIfFailed(result: Result<Any?>) {
    val exception = result.exceptionOrNull()
    if (exception != null) throw exception
}

/**
 * message is converted with toString, so a null message yields the text "null".
 */
fun checkArgumentWithValue(message: Any?, expression: Boolean) {
    if (!expression) throw IllegalArgumentException(message.toString())
}

/**
 * Suspends while block runs in the merged context and returns the block's result.
 */
suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
    return withContext(context, block)
}

fun requireArgumentSimple(expression: Boolean) {
    if (!expression) throw IllegalArgumentException()
}

/**
 * Zero passes; only negative values throw.
 */
fun requireNonNegative(value: Int) {
    if (value < 0) throw IllegalArgumentException()
}

/**
 * Valid element indexes run from 0 to size-1, so index == size fails here, unlike in
 * checkPositionIndex. Index 5 with size 5 gives "index (5) must be less than size (5)". A negative
 * size is reported as IllegalArgumentException instead.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) {
        return
    }
    val message: String
    if (index >= 0) {
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        message = CommonUtils.format("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        message = CommonUtils.format("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

fun requireNonNull(obj: Any?, message: String?) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

/**
 * Unlike requireNonNull, a null message becomes the text "null" through toString.
 */
fun requireNonNullValueOf(obj: Any?, message: String?) {
    if (obj == null) {
        throw NullPointerException(message.toString())
    }
}

/**
 * The !! operator throws NullPointerException when obj is null; reading javaClass only gives the
 * expression something to evaluate.
 */
fun requireNonNullObject(obj: Any?) {
    obj!!.javaClass
}

fun requireNotNullMessage(value: Any?, message: String?) {
    if (value == null) {
        throw NullPointerException(message.toString())
    }
}

/**
 * Position indexes may equal size, so 0..size is accepted. Index 6 with size 5 fails with "index
 * (6) must not be greater than size (5)".
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(formatIndexMessage(index, size, "index"))
    }
}

/**
 * Checks a sub-range start..end within 0..size. The message names the first problem found: a start
 * out of bounds, then an end out of bounds, otherwise the ordering. Start 3, end 1, size 5 yields
 * "end index (1) must not be less than start index (3)".
 */
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start in 0..size) {
                if (end in 0..size) {
                    CommonUtils.format("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    formatIndexMessage(end, size, "end index")
                }
            } else {
                formatIndexMessage(start, size, "start index")
            }
        )
    }
}

fun checkStateNoMessage(value: Boolean) {
    if (!value) {
        throw IllegalStateException()
    }
}

fun checkStateWithMessage(expression: Boolean, message: String?) {
    if (!expression) throw IllegalStateException(message)
}

fun checkStateMessageFirst(message: String?, expression: Boolean) {
    if (!expression) throw IllegalStateException(message)
}

/**
 * A NaN value passes through unchanged because both comparisons are false.
 */
fun clampDouble(value: Double, min: Double, max: Double): Double {
    var temp = value
    if (temp > max) {
        temp = max
    } else if (temp < min) {
        temp = min
    }
    return temp
}

/**
 * With no pending cause, any failure from close propagates to the caller. With a cause, a close
 * failure is handed to CommonUtils.addSuppressed together with that cause and is not rethrown, so
 * the original error stays primary. A null closeable is ignored.
 */
fun closeSuppressed(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
            return
        }

        try {
            closeable.close()
        } catch (closeError: Throwable) {
            CommonUtils.addSuppressed(cause, closeError)
        }
    }
}

/**
 * Computes C(n, k) by multiplying n down to the larger of k and n-k while dividing by 1, 2, ... up
 * to the smaller. For C(5,2), larger is 3 and smaller is 2. The steps give 5/1 = 5, then 5*4/2 =
 * 10, and the loop ends at top 3 with result 10. Intermediates are Int.
 */
fun binomialCoefficient(n: Int, k: Int): Int {
    var top = n
    var larger = k
    var smaller = n - k
    if (smaller > larger) {
        val swap = smaller
        smaller = larger
        larger = swap
    }
    var result = 1
    var divisor = 1
    // Interleaving the divisions keeps the product small. After each step the result equals a
    // binomial coefficient, so every division is exact.
    while (top > larger) {
        result *= top
        if (divisor <= smaller) {
            result /= divisor
            divisor++
        }
        top--
    }
    // Finishes the remaining divisions when there were fewer multiplication steps than divisors.
    while (divisor <= smaller) {
        result /= divisor
        divisor++
    }
    return result
}

/**
 * Creates the coroutine without starting or dispatching it. Resuming the returned continuation
 * with Unit runs block on the resuming thread, and block's result or exception goes to completion.
 */
fun <R, T> createCoroutineFor(receiver: R, completion: Continuation<T>, block: suspend R.() -> T): Continuation<Unit> {
    return block.createCoroutineUnintercepted(receiver, completion)
}

/**
 * Assembles a DXF parser by registering one handler per file section: header, blocks, tables,
 * entities and objects. Every handler receives the same codePageMap object taken from the parser.
 * Entity handlers are added both under the blocks handler and under the entities handler, so
 * entity types are recognised in either place. The entities list also includes a RayHandler.
 */
fun createDxfParser(): com.bratania.dxflibjava.parser.DxfParser {
    val factory = com.bratania.dxflibjava.parser.DxfParser()
    val codePageMap = factory.getDocument()
    factory.addHandler(com.bratania.dxflibjava.parser.HeaderSectionHandler(codePageMap))
    // The blocks handler is held as an EntitiesSectionHandler, and that type supplies the
    // addHandler calls that follow.
    val sectionReaderFactory: com.bratania.dxflibjava.parser.EntitiesSectionHandler = com.bratania.dxflibjava.parser.BlocksSectionHandler(codePageMap)
    factory.addHandler(sectionReaderFactory)
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.MTextHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.EllipseHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.CircleHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.RegionHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.LwPolylineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.PolylineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.TraceHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.LineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.HatchHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.TextHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.ViewportHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.Face3DHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.InsertHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.LeaderHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.ArcHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.SolidHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.XLineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.SplineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.DimensionHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.AttribHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.ToleranceHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.PointHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.MLineHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.VertexHandler(codePageMap))
    sectionReaderFactory.addHandler(com.bratania.dxflibjava.parser.entities.WipeoutHandler(codePageMap))
    val sectionReaderFactory5 = com.bratania.dxflibjava.parser.TablesSectionHandler(codePageMap)
    factory.addHandler(sectionReaderFactory5)
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.BlockRecordTableHandler(codePageMap))
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.DimStyleTableHandler(codePageMap))
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.AppIdTableHandler(codePageMap))
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.LayerTableHandler(codePageMap))
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.LineTypeTableHandler(codePageMap))
    sectionReaderFactory5.addHandler(com.bratania.dxflibjava.parser.table.TextStyleTableHandler(codePageMap))
    val sectionReaderFactory2 = com.bratania.dxflibjava.parser.EntitiesSectionHandler(codePageMap)
    factory.addHandler(sectionReaderFactory2)
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.MTextHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.EllipseHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.CircleHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.RegionHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.LwPolylineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.PolylineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.TraceHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.LineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.HatchHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.TextHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.ViewportHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.Face3DHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.InsertHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.LeaderHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.ArcHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.SolidHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.XLineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.SplineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.DimensionHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.AttribHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.ToleranceHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.PointHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.RayHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.MLineHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.VertexHandler(codePageMap))
    sectionReaderFactory2.addHandler(com.bratania.dxflibjava.parser.entities.WipeoutHandler(codePageMap))
    val sectionReaderFactory3 = com.bratania.dxflibjava.parser.ObjectsSectionHandler(codePageMap).apply {
        addHandler(com.bratania.dxflibjava.parser.objects.GroupHandler(codePageMap))
        addHandler(com.bratania.dxflibjava.parser.objects.DictionaryHandler(codePageMap))
        addHandler(com.bratania.dxflibjava.parser.objects.XRecordHandler(codePageMap))
        addHandler(com.bratania.dxflibjava.parser.objects.ImageDefHandler(codePageMap))
        addHandler(com.bratania.dxflibjava.parser.objects.LayoutHandler(codePageMap))
    }
    factory.addHandler(sectionReaderFactory3)
    return factory
}

/**
 * Wraps exception in a failed Result; throwIfFailed rethrows it.
 */
fun wrapFailure(exception: Throwable): Result<Any?> {
    return Result.failure(exception)
}

/**
 * Differences are taken in Float and widened to Double, then CommandListUtil.sqrtOfProductPlus
 * receives dy, dy and dx*dx. Only its result is narrowed back to Float.
 */
fun distance2D(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return CommandListUtil.sqrtOfProductPlus(dy, dy, dx * dx).toFloat()
}

/**
 * Subtraction happens in Int before the conversion to Double; the rest matches distance2D.
 */
fun distance2DInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
    val dx = (x1 - x2).toDouble()
    val dy = (y1 - y2).toDouble()
    return CommandListUtil.sqrtOfProductPlus(dy, dy, dx * dx).toFloat()
}

/**
 * Returns the standard library's empty list. listOfElements in this file uses it when given no
 * arguments.
 */
fun emptyList(): List<Any?> {
    return kotlin.collections.emptyList()
}

/**
 * Makes sure the files a reference system needs exist before onComplete runs. NAD27 NADCON systems
 * and shift-grid systems hand onComplete to their own asset classes. Other asset-based systems run
 * onComplete at once if AssetChecker finds the files, and otherwise start a download dialog. Every
 * other system runs onComplete directly.
 */
fun runWithCoordSystemAssets(activity: GeoBaseActivity, onComplete: Runnable, refSysUid: String) {
    if (refSysUid.startsWith("@usa:nad27:nadcon")) {
        NadconAssets.ensureAssets(activity, onComplete)
        return
    }
    if (RefSysUids.isShiftGridSystem(refSysUid)) {
        ShiftGridAssets.ensureAssets(activity, onComplete)
    } else if (RefSysUids.isAssetBasedSystem(refSysUid)) {
        val context = activity.applicationContext
        val assetChecker = AssetChecker(context)
        if (assetChecker.areAssetsPresent()) {
            onComplete.run()
        } else {
            // These one-element arrays act as mutable cells shared by the prompt, the
            // flag-clearing runnable and the dialog task, so each sees values another sets later.
            val clearFlag = booleanArrayOf(true)
            val runnableHolder = arrayOfNulls<Runnable>(1)
            val alertHolder = arrayOfNulls<AlertDialog>(1)
            val prompt = AssetDownloadPrompt(activity, clearFlag, assetChecker, onComplete, runnableHolder)
            val clearFlagAndRun = ClearFlagAndRun(clearFlag, onComplete)
            val taskObj = AssetDownloadDialogTask(alertHolder, activity, prompt, clearFlagAndRun)
            // The task is stored before it runs, so the prompt, which holds runnableHolder, can
            // reach it.
            runnableHolder[0] = taskObj
            taskObj.run()
        }
    } else {
        onComplete.run()
    }
}

/**
 * Equal chars match at once. When case is ignored, both the uppercase and the lowercase forms are
 * compared, because some characters match in only one of the two.
 */
fun equalsIgnoreCaseChar(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    val upperFirst = Character.toUpperCase(first)
    val upperSecond = Character.toUpperCase(second)
    return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
}

/**
 * Marks a stakeout point as staked or not. With updatePoint, bit 1 of AgriFlags is set or cleared
 * on the in-memory point and in the Point table, and an unstaked result retypes createdPointId as
 * created-by-stakeout. When not staked, the Stakeout rows for pointId are also flagged deleted.
 * Returns false if an earlier step throws; a failure of that last Stakeout update alone is printed
 * and still returns true.
 */
fun updatePointAgriFlags(db: SqlDatabase, pointId: Long, createdPointId: Long, staked: Boolean, updatePoint: Boolean): Boolean {
    try {
        if (updatePoint) {
            val point = PointList.getInstance().findById(pointId)
            if (point != null) {
                val flag = point.getAgriFlags()
                if (staked) point.setAgriFlags(flag or 1)
                else point.setAgriFlags(flag and 1.inv())
            }
            PointList.getInstance().findById(createdPointId)
            // The format fills a clear mask and a set mask. Staked gives (AgriFlags & ~0) | 1,
            // which sets bit 1. Unstaked gives (AgriFlags & ~1) | 0, which clears it. Other bits
            // stay as they are.
            if (staked) db.execSql(StringFormat.format("update Point set AgriFlags=((AgriFlags & (~%d))|%d) where ID=%d;", 0, 1, pointId))
            else db.execSql(StringFormat.format("update Point set AgriFlags=((AgriFlags & (~%d))|%d) where ID=%d;", 1, 0, pointId))
            if (!staked) {
                PointTable.setType(db, createdPointId, PointType.POINT_TYPE_CREATEDBYSTAKEOUT)
            }
        }
        if (!staked) {
            try {
                db.execSql("update Stakeout set DeletedSign = 1 where PointID = $pointId")
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return (true)
    } catch (fix: java.lang.Exception) {
        fix.printStackTrace()
        return (false)
    }
}

/**
 * Recursively expands nested arrays into one flat array in depth-first order, so [1, [2, [3]], 4]
 * becomes [1, 2, 3, 4]. A null input gives an empty array, while null elements are kept.
 */
fun flattenArray(items: Array<*>?): Array<Any?> {
    val collection = java.util.ArrayList<Any?>()
    if (items != null) {
        for (element in items) {
            if (element is Array<*>) {
                val value = flattenArray(element)
                for (element_ in value) {
                    collection.add(element_)
                }
            } else {
                collection.add(element)
            }
        }
    }
    return collection.toTypedArray()
}

/**
 * LandXML needs an .xml extension and a head containing <landxml in any letter case; an .xml file
 * without it is Unknown. The head is read before the extension test, so every call reads the file.
 */
fun detectFileType(file: String): RoadFileType {
    val extension = CubeFileUtils.getExtension(file, true)
    val head = CubeFileUtils.readHead(10, file, "US-ASCII")
    return if (extension == ".xml" && head.lowercase(Locale.ENGLISH).contains("<landxml"))
        RoadFileType.LandXML
    else if (extension == ".dxf") RoadFileType.DXF
    else if (extension == ".csv") RoadFileType.CSV
    else RoadFileType.Unknown
}

/**
 * Fills each %s in turn with the next value; other specifiers stay as plain text. Values left over
 * after the placeholders run out are appended in brackets, so ("a %s b", 1, 2) gives "a 1 b [2]".
 * Surplus %s stay literal.
 */
fun formatPlaceholders(template: String, vararg values: Any?): String {
    // The initial capacity guesses 16 characters per value; it only sizes the builder.
    val builder = template.length + values.size * 16
    val sb = StringBuilder(builder)
    var argIndex = 0
    var searchStart = 0
    while (argIndex < values.size) {
        val placeholderStart = template.indexOf("%s", searchStart)
        if (placeholderStart == -1) {
            break
        }
        // Copies the text since the previous placeholder; searchStart then skips past the two
        // characters of %s.
        sb.append(template, searchStart, placeholderStart)
        sb.append(values[argIndex])
        argIndex += 1
        searchStart = placeholderStart + 2
    }
    sb.append(template, searchStart, template.length)
    if (argIndex < values.size) {
        sb.append(" [")
        sb.append(values[argIndex])
        for (restIndex in argIndex + 1 until values.size) {
            sb.append(", ")
            sb.append(values[restIndex])
        }
        sb.append(']')
    }
    return sb.toString()
}

fun asCoroutineDispatcher(executor: Executor): CoroutineDispatcher {
    return executor.asCoroutineDispatcher()
}

/**
 * Keeps the Bluetooth radio link in step with the work mode, and returns at once when feature 5 is
 * off. The link is kept only when the device work mode and the configured work mode both select
 * their field-controller data-link types; otherwise any open connection is closed. When it is
 * kept, a valid saved model and no current connection lead to setup and connect.
 */
fun syncBluetoothRadioMode() {
    if (!BaseUtils.isFeatureEnabled(5)) {
        return
    }
    val workingDevice = DeviceSettings.getInstance().mDeviceWorkMode
    val config = ConfigManager2.getInstance().getWorkMode()
    val instance = BtRadioManager.getInstance()
    if (workingDevice.DataLink.getType() != LocalizationType.SentByFieldControllerApp_4 || config.DataLink.getType() != LocalizationType.SentByFieldControllerApp_SrcBluetoothRadio_9) {
        if (instance.isConnected()) {
            instance.disconnect(DisconnectReason.Programmatic)
        }
        return
    }
    val radioConfig = BtRadioConfig.getInstance()
    if (radioConfig.getModel() != RadioModel.Invalid && !instance.isConnected()) {
        instance.setModel(radioConfig.getModel())
        // Connection info is the saved name and address joined with "|".
        instance.setConnectionInfo(StringFormat.format("%s|%s", radioConfig.getName(), radioConfig.getAddress()))
        instance.connect()
    }
}

/**
 * Maps primitive classes to their boxed counterparts and void to Void, so Int::class gives
 * java.lang.Integer. Non-primitive classes come back unchanged.
 */
fun toWrapperClass(type: KClass<*>): Class<*> {
    val javaClass = type.java
    return if (javaClass.isPrimitive) {
        when (javaClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> javaClass
        }
    } else {
        javaClass
    }
}

/**
 * Imports a received job archive as a project, and does nothing while offline. It brings the main
 * activity forward and makes a folder named after the project. It closes the open project if that
 * has the same name, ignoring case, and deletes any existing project of that name. Then it unpacks
 * file in a ProjectUnzipTask shown with a progress dialog. Any exception is printed and shown as a
 * message.
 */
fun handleIncomingJobFile(job: IncomingJob, file: File) {
    try {
        val appMain = AppContext.getMainActivity()
        if (NetworkUtils.isOffline(appMain)) {
            return
        }
        val intent = Intent(appMain.applicationContext, appMain::class.java).apply {
            addFlags(67108864)
        }
        appMain.startActivity(intent)
        val instance2 = ProjectManager.getInstance()
        DbFileManager.getInstance()
        val projectName = job.getProjectName()
        val projectsFolder = AppSettings.getInstance().getFolder(StorageFolderKeys.Folder_Projects)
        CubeFileUtils.createFolder(projectsFolder, projectName)
        val currentProjName = instance2.getCurrentProjectName()
        // The result of this case-insensitive match and the previous project name are both passed
        // to the unzip task.
        val toUpgrade = currentProjName.equals(projectName, ignoreCase = true)

        if (toUpgrade) {
            // The open project is closed before its files are deleted and unpacked again.
            instance2.closeProject()
        }
        // An existing project must be removed before the incoming one is unpacked
        if (ProjectManager.projectExists(projectName) && !ProjectManager.deleteProject(projectsFolder, projectName)) return
        val projectUnzipTask = ProjectUnzipTask(projectsFolder, file, instance2, appMain, projectName, toUpgrade, currentProjName)
        LongOpProgressDialog.show("HandleIncomingJobFileTransfer", appMain, R.string.wait_uncompressingdata, projectUnzipTask, false)
    } catch (e: Exception) {
        e.printStackTrace()
        AppContext.showMessage(e.message, true)
    }
}

/**
 * Returns -1 for an empty list.
 */
fun getLastIndex(list: List<*>): Int {
    return list.size - 1
}

/**
 * Compares the three-letter ISO 639-2 code of the current configuration locale.
 */
fun isItalianLocale(): Boolean {
    return AppContext.getContext().getResources().getConfiguration().locale.getISO3Language() == "ita"
}

/**
 * Returns the rank of a width sequence among all sequences of the same length and total, each
 * width at least 1, ordered element by element from the first. For each element before the last
 * and each smaller width it could have had, it adds the ways the later elements can split the
 * rest, minus splits that break the limits. For widths [2, 1] the total is 3, and width 1 first
 * leaves 2 for one element, which is 1 way, so the result is 1.
 */
fun countCombinations(widths: IntArray, maxWidth: Int, excludeNarrow: Boolean): Int {
    var remaining = 0
    for (width in widths) {
        remaining += width
    }
    val length = widths.size
    val last = length - 1
    var index = 0
    var value = 0
    var narrowMask = 0
    while (index < last) {
        val bit = 1 shl index
        narrowMask = narrowMask or bit
        var width = 1
        while (width < widths[index]) {
            val left = remaining - width
            val elementsLeft = length - index
            val chosen = elementsLeft - 2
            // C(left-1, elementsLeft-2) counts the ways to split left among the remaining
            // elementsLeft-1 elements when each is at least 1.
            var combinations = binomialCoefficient(left - 1, chosen)
            // narrowMask keeps the bit of each earlier element that was 1 wide, and the bit of the
            // current element while it tries width 1. So it is zero only when nothing so far is 1
            // wide. In that case the splits where every remaining element is at least 2, counted
            // by C(left-elementsLeft, chosen), are removed, leaving only sequences that contain a
            // 1.
            if (excludeNarrow && narrowMask == 0) {
                val others = elementsLeft - 1
                if (left - others >= others) {
                    combinations -= binomialCoefficient(left - elementsLeft, chosen)
                }
            }
            // With two or more remaining elements, this removes splits where one of them exceeds
            // maxWidth. For each too-large width the rest is split among the others, and the count
            // is multiplied by last-index, the positions that element could take. With one element
            // left, its width is left itself, so one split is removed when left exceeds maxWidth.
            if (elementsLeft - 1 > 1) {
                var lessValue = 0
                var widestElement = left - chosen
                while (widestElement > maxWidth) {
                    lessValue += binomialCoefficient(left - widestElement - 1, elementsLeft - 3)
                    widestElement -= 1
                }
                combinations -= (last - index) * lessValue
            } else if (left > maxWidth) {
                combinations -= 1
            }
            value += combinations
            width++
            narrowMask = narrowMask and bit.inv()
        }
        // After the inner loop, width equals widths[index], the real width, which is then taken
        // from the remaining total.
        remaining -= width
        index++
    }
    return value
}

/**
 * Casts a ray from pt toward positive X and counts the edges it crosses; an odd count means
 * inside. Only X and Y are used, and fewer than three vertices give false. For the square
 * (0,0),(2,0),(2,2),(0,2) with pt (1,1), only the right edge at x = 2 counts, giving 1 crossing,
 * so the point is inside.
 */
fun isPointInPolygon(pt: Point3D, poly: Array<Point3D>): Boolean {
    val count = poly.size
    if (count < 3) {
        return false
    }
    var oldPoint: Point2DNative = poly[0]
    var index = 0
    var crossings = 0
    while (index < count) {
        index++
        val newPoint: Point2DNative = poly[index % count]
        val minY = Math.min(oldPoint.getY(), newPoint.getY())
        // The half-open range minY < y <= maxY counts a vertex shared by two edges only once.
        if (pt.getY() > minY) {
            if (pt.getY() <= Math.max(oldPoint.getY(), newPoint.getY())) {
                // Horizontal edges are excluded, which also keeps the division below from dividing
                // by zero.
                if (pt.getX() <= Math.max(oldPoint.getX(), newPoint.getX()) && oldPoint.getY() != newPoint.getY()) {
                    val crossingX = oldPoint.getX() + (newPoint.getX() - oldPoint.getX()) * (pt.getY() - oldPoint.getY()) / (newPoint.getY() - oldPoint.getY())
                    // Vertical edges need no interpolation, because passing the max-X test already
                    // puts the point on their left.
                    if (oldPoint.getX() == newPoint.getX() || pt.getX() <= crossingX) {
                        crossings += 1
                    }
                }
            }
        }
        oldPoint = newPoint
    }

    return (crossings and 1) == 1
}

/**
 * Compresses everything read from inputStream into file with GZIP, 8 KB at a time, and leaves the
 * input stream open for the caller. On failure the output is closed, checked exceptions from close
 * are ignored and the original error is rethrown.
 */
fun gzipStreamToFile(file: File, inputStream: InputStream) {
    val buf = ByteArray(8192)
    var out: GZIPOutputStream? = null
    try {
        val stream = GZIPOutputStream(FileOutputStream(file))
        out = stream
        while (true) {
            val readCount: Int = inputStream.read(buf)
            // A read of zero or fewer bytes ends the copy, and finish writes the remaining
            // compressed data and the GZIP trailer before the stream is closed.
            if (readCount > 0) {
                stream.write(buf, 0, readCount)
            } else {
                stream.finish()
                break
            }
        }
    } catch (e: Throwable) {
        if (out != null) {
            try {
                out.close()
            } catch (closeError: RuntimeException) {
                throw closeError
            } catch (closeError: Exception) {
            }
        }
        throw e
    }
    // On success the stream is closed here. A RuntimeException from close propagates, while other
    // exceptions from close are ignored.
    try {
        out?.close()
    } catch (closeError: RuntimeException) {
        throw closeError
    } catch (closeError: Exception) {
    }
}

/**
 * Returns baseName, or the first name NameIncrementer produces from it, that is not already in the
 * point table. A null or empty base falls back to makeUniqueNameDefault with no leading zero and a
 * step of 1.
 */
@Synchronized
fun makeUniqueName(db: SqlDatabase, baseName: String?): String {
    val result: String
    if (baseName == null || baseName.isEmpty()) {
        result = makeUniqueNameDefault(db, baseName, false, 1)
    } else {
        val counter = NameIncrementer(baseName)
        while (PointTable.nameExists(db, counter.toString())) {
            counter.increment()
        }
        result = counter.toString()
    }
    return result
}

/**
 * Returns the continuation wrapped by its context's ContinuationInterceptor, such as a dispatcher,
 * or the continuation itself when there is none.
 */
fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> {
    return continuation.intercepted()
}

/**
 * Candidates are checked against usedNames in lowercase, so the set must hold lowercase names to
 * match. The database is consulted only when baseName is null or empty, which falls back to
 * makeUniqueNameDefault.
 */
@Synchronized
fun makeUniqueNameInSet(usedNames: HashSet<String>, db: SqlDatabase, baseName: String?): String {
    val result: String
    if (baseName == null || baseName.isEmpty()) {
        result = makeUniqueNameDefault(db, baseName, false, 1)
    } else {
        val counter = NameIncrementer(baseName)
        while (usedNames.contains(counter.toString().lowercase(Locale.getDefault()))) {
            counter.increment()
        }
        result = counter.toString()
    }
    return result
}

fun isChineseLocale(): Boolean {
    return AppContext.getContext().getResources().getConfiguration().locale.getLanguage() == "zh"
}

/**
 * Same as makeUniqueNameExcluding with no excluded names.
 */
@Synchronized
fun makeUniqueNameDefault(db: SqlDatabase, baseName: String?, leadingZero: Boolean, paddingLength: Int): String {
    return makeUniqueNameExcluding(db, baseName, leadingZero, paddingLength, null)
}

/**
 * True for zh with country CN or with no country; zh-TW gives false.
 */
fun isSimplifiedChineseLocale(): Boolean {
    val locale = AppContext.getContext().getResources().getConfiguration().locale
    val language = locale.getLanguage()
    val country = locale.getCountry()
    if (language != "zh") {
        return false
    }
    return if (country.isEmpty()) true else country == "CN"
}

/**
 * Generates the next free point name. With leadingZero the counter is advanced by paddingLength
 * before any check, so the starting name itself is never returned. Without it, the starting name
 * is returned if it is free. Each later step also advances by paddingLength.
 */
@Synchronized
fun makeUniqueNameExcluding(db: SqlDatabase, baseName: String?, leadingZero: Boolean, paddingLength: Int, excludeNames: List<String>?): String {
    var name: String = if (baseName == null || baseName.isEmpty()) "" else baseName
    val counter: NameIncrementer
    if (name.isEmpty()) {
        // Without a base name, continue from the last stored point
        val record = PointTable.findLast(db, PointType.POINT_TYPE_ALL)
        if (record != null) {
            name = record.m_strName
        }
        // When the table is empty or the stored name is empty, the count starts at "0" with a
        // leading zero and at "1" otherwise.
        if (name.isEmpty()) {
            name = if (leadingZero) "0" else "1"
        }
        counter = NameIncrementer(name)
        if (leadingZero) {
            counter.incrementBy(paddingLength)
        }
    } else {
        counter = NameIncrementer(name)
        if (leadingZero) {
            counter.incrementBy(paddingLength)
        }
    }
    // A candidate is skipped when it matches an excluded name ignoring case, or when it already
    // exists in the point table. The loop stops at the first name that is neither.
    if (excludeNames != null && !excludeNames.isEmpty()) {
        while (true) {
            var skip = false
            val candidate = counter.toString().lowercase(Locale.getDefault())
            for (excluded in excludeNames) {
                if (candidate.equals(excluded, ignoreCase = true)) {
                    skip = true
                    break
                }
            }
            if (!skip && !PointTable.nameExists(db, counter.toString())) {
                break
            }
            counter.incrementBy(paddingLength)
        }
    } else {
        while (PointTable.nameExists(db, counter.toString())) {
            counter.incrementBy(paddingLength)
        }
    }
    return counter.toString()
}

fun requireTrue(expression: Boolean) {
    require(expression) { "Must be true" }
}

/**
 * Copies every pose reading from the parser record into the info object, then calls update once
 * all fields are set. A reference still equal to 0.0 after the update leads to initReference.
 */
fun copyGnssPoseData(src: GnssPoseSensorData, dst: PoseSensorInfo) {
    dst.setCalculateOK(src.getBIsCalculateOK())
    dst.setPitch(src.getDPitch())
    dst.setRoll(src.getDRoll())
    dst.setRot(src.getDRot())
    dst.setGyroX(src.getDGyro_x())
    dst.setGyroY(src.getDGyro_y())
    dst.setGyroZ(src.getDGyro_z())
    dst.setAccX(src.getDAcc_x())
    dst.setAccY(src.getDAcc_y())
    dst.setAccZ(src.getDAcc_z())
    dst.setMagX(src.getDMag_x())
    dst.setMagY(src.getDMag_y())
    dst.setMagZ(src.getDMag_z())
    dst.setMagX2(src.getDMag_x_2())
    dst.setMagY2(src.getDMag_y_2())
    dst.setMagZ2(src.getDMag_z_2())
    dst.setYaw(src.getDYaw())
    dst.setYaw2(src.getDYaw_2())
    dst.setYawY(src.getDYaw_Y())
    dst.setCorrectX(src.getDCorrect_x())
    dst.setCorrectY(src.getDCorrect_y())
    dst.setCorrectH(src.getDCorrect_h())
    dst.setStationary(src.getBIsStationary())
    dst.setMagneticInterference(src.getBIsMagneticInterference())
    dst.setInclineAngle(src.getDInclineAngle())
    dst.setAzimuthAngle(src.getDAzimuthAngle())
    dst.update()
    if (dst.getReference() == 0.0) dst.initReference()
}

/**
 * Character.isWhitespace rejects no-break spaces, which isSpaceChar accepts, so combining the two
 * covers both kinds.
 */
fun isWhitespaceOrSpace(c: Char): Boolean {
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

/**
 * A plain number is parsed as decimal degrees. A leading N, S, E or W marks packed
 * degrees-minutes-seconds: two degree digits for N or S, three for E or W, then two minute digits,
 * then seconds with any decimals. N453015 gives 45 + 30/60 + 15/3600 = 45.504167, and W or S
 * negates it. Prefixed strings under 7 characters give 0.0, and an empty string throws.
 */
fun parseCoordinate(coordStr: String): Double {
    if (!(coordStr.get(0) == 'N' || coordStr.get(0) == 'S' || coordStr.get(0) == 'E' || coordStr.get(0) == 'W')) {
        return java.lang.Double.parseDouble(coordStr)
    }

    var decimalDegrees = 0.0
    if (coordStr.length >= 7) {
        val isLongitude = coordStr.get(0) == 'E' || coordStr.get(0) == 'W'
        val degreesLength = if (isLongitude) 3 else 2
        val degrees: Int = Integer.parseInt(coordStr.substring(1, 1 + degreesLength))
        val minutes: Int = Integer.parseInt(coordStr.substring(1 + degreesLength, 1 + degreesLength + 2))
        val seconds: Double = java.lang.Double.parseDouble(coordStr.substring(1 + degreesLength + 2))

        // DMS格式，转换为度
        decimalDegrees = seconds / 3600.0 + (minutes / 60.0 + degrees)

        // 如果是西经或者南纬，取反
        if (coordStr.get(0) == 'W' || coordStr.get(0) == 'S') {
            decimalDegrees = -decimalDegrees
        }
    }
    return decimalDegrees
}

/**
 * Starts block in scope with the default context and start mode; the returned Job can cancel or
 * join it.
 */
fun launchCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job {
    return scope.launch(block = block)
}

/**
 * Sets how finely the native road library splits arcs, parabolas and clothoids. densityDpi/25.4 is
 * the number of pixels in one millimetre of screen, and stepLength is what
 * mapView.Pixel2RealLength returns for that count. At 400 dpi this is 15.7 pixels. Arc steps are 3
 * times stepLength, and parabolic and clothoid steps 5 times, each with step counts of 5 to 299.
 */
fun configureDiscretizeParams(mapView: MapView, params: TDiscretizeParams) {
    val metrics = AppContext.getContext().getResources().getDisplayMetrics()
    val stepLength = mapView.Pixel2RealLength(metrics.densityDpi / 25.4f).toFloat()
    // Each native setter receives the C pointer together with its wrapper object.
    stxroadlibJNI.TDiscretizeParams_arcStepMeters_set(params.swigCPtr, params, (3.0f * stepLength).toDouble())
    stxroadlibJNI.TDiscretizeParams_minArcSteps_set(params.swigCPtr, params, 5)
    stxroadlibJNI.TDiscretizeParams_maxArcSteps_set(params.swigCPtr, params, 299)
    val curveStep = (stepLength * 5.0f).toDouble()
    stxroadlibJNI.TDiscretizeParams_parabolicStepMeters_set(params.swigCPtr, params, curveStep)
    stxroadlibJNI.TDiscretizeParams_minParabolicSteps_set(params.swigCPtr, params, 5)
    stxroadlibJNI.TDiscretizeParams_maxParabolicSteps_set(params.swigCPtr, params, 299)
    stxroadlibJNI.TDiscretizeParams_clothoidStepMeters_set(params.swigCPtr, params, curveStep)
    stxroadlibJNI.TDiscretizeParams_minClothoidSteps_set(params.swigCPtr, params, 5)
    stxroadlibJNI.TDiscretizeParams_maxClothoidSteps_set(params.swigCPtr, params, 299)
}

/**
 * Returns an immutable one-element list, and null is allowed as the element.
 */
fun singletonListOf(element: Any?): List<Any?> {
    return Collections.singletonList(element)
}

/**
 * Replaces each pair of spaces with one until nothing changes, so every run of spaces ends as a
 * single space: four spaces become two, then one. Tabs and other whitespace are untouched, and
 * null gives an empty string.
 */
fun collapseDoubleSpaces(text: String?): String {
    if (text == null) {
        return ""
    } else {
        var start: String = text
        do {
            val replaced = start.replace(" {2}".toRegex(), " ")
            if (replaced == start) {
                return start
            }
            start = replaced
        } while (true)
    }
}

/**
 * Wraps the vararg array as a fixed-size list backed by it; zero arguments give the shared empty
 * list.
 */
fun listOfElements(vararg elements: Any?): List<Any?> {
    return if (elements.size > 0)
        elements.asList()
    else
        emptyList()
}

/**
 * Passes the sensor azimuth to whichever views are present. The compass also gets the map's north
 * bearing when its map arrow is shown and a map exists. Exceptions are printed and swallowed, so a
 * view error does not reach the caller.
 */
fun updateSensorAzimuth(sensorAzimuthDeg: Double, drawPanelView: DrawPanelViewBase?, mapView: MapView?, compass: SimpleCompass?) {
    try {
        drawPanelView?.setSensorAzimuthDeg(sensorAzimuthDeg)
        if (compass != null) {
            compass.setSensorAzimuthDeg(sensorAzimuthDeg)
            if (compass.getShowMapAzimuthArrow() && mapView != null) {
                compass.setMapAzimuthDeg(mapView.GetNorthBearingDeg())
            }
        }
    } catch (ee: java.lang.Exception) {
        ee.printStackTrace()
    }
}

/**
 * Kotlin's % keeps the sign of the dividend, so the remainder already lies in (-360, 360) and one
 * shift brings it to [-180, 180]. 370 gives 10, 200 gives -160 and -200 gives 160, while exactly
 * ±180 is kept as is.
 */
fun normalizeAngleSigned(angle: Double): Double {
    var normalizedAngle = angle % 360.0

    // 将角度调整到 -180 到 180 度范围内
    if (normalizedAngle > 180.0) {
        normalizedAngle -= 360.0
    } else if (normalizedAngle < -180.0) {
        normalizedAngle += 360.0
    }

    return normalizedAngle
}

/**
 * True while the download flag of any of the three asset sets is set.
 */
fun isDownloadingAssets(): Boolean {
    return NadconAssets.DownloadingNATAssets || ShiftGridAssets.DownloadingAssets || AustriaGridAssets.DownloadingAssets
}

/**
 * -30 gives 330 and 725 gives 5.
 */
fun normalizeAngle360(angle: Double): Double {
    var normalizedAngle = angle % 360.0

    // 将角度调整到 0 到 360 度范围内
    if (normalizedAngle >= 0) {
        // 如果角度在正数范围内，直接返回
        return normalizedAngle
    } else {
        // 如果角度为负数，将其调整到正数范围内
        return normalizedAngle + 360
    }
}

/**
 * Clears the result fields left on action by a previous run before the commands are sent. The task
 * runs on AsyncTask's thread-pool executor, so it does not wait behind other AsyncTasks on the
 * default serial executor.
 */
fun executeCmdAction(activity: GeoBaseActivity, action: AfterCmdExecutedRunnableAction, commands: ArrayList<Any?>, flag: Boolean) {
    action.phaseID = ""
    action.description = ""
    action.cancelled = false
    action.timeoutError = false
    action.responseReceived = false
    action.rxData = ""
    action.originalCmdObj = null
    SendCommandsTask(activity, action, commands, flag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<Void>())
}

fun requireNonEmpty(value: String?) {
    // Null and empty both fail; a whitespace-only string passes.
    require(!value.isNullOrEmpty()) { "String must not be empty" }
}

/**
 * Trims spaces and control characters (anything up to U+0020) from both ends. If the result both
 * starts and ends with a double quote, it goes to StringUtils.trimEnds with one character per end,
 * and a lone quote character meets both tests. Null gives an empty string.
 */
fun unquote(text: String?): String {
    if (text == null) {
        return ""
    }
    val trimmed = text.trim { it <= ' ' }
    return if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) StringUtils.trimEnds(trimmed, 1, 1) else trimmed
}

fun requireNonEmptyMessage(value: String?, message: String?) {
    if (value == null || value.isEmpty()) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Computes ln(x + sqrt(x² + 1)) on |x| and restores the sign for non-positive x. This symmetric
 * form avoids the cancellation x + sqrt(x² + 1) suffers for large negative x.
 */
fun asinh(x: Double): Double {
    return if (x > 0) {
        Math.log(x + Math.sqrt(x * x + 1))
    } else {
        -Math.log(-x + Math.sqrt(x * x + 1))
    }
}

fun requireNonNullArgument(value: Any?) {
    require(value != null) { "Object must not be null" }
}

/**
 * atanh(x) = ln((1+x)/(1-x))/2 is defined only on (-1, 1), and atanh(0.5) = ln 3 / 2 ≈ 0.5493.
 */
fun atanh(x: Double): Double {
    return if (x <= -1.0 || x >= 1.0) {
        // atanh 对于 |x| >= 1 是未定义的
        Double.NaN
    } else {
        Math.log((1 + x) / (1 - x)) / 2.0
    }
}

/**
 * Fills a missing hint in EditorInfo from the nearest ancestor that implements WithHint, walking
 * up while the parents are Views; the first non-View parent ends the search. Does nothing without
 * an input connection or when a hint is already set.
 */
fun applyEditorHint(view: View, info: EditorInfo, inputConnection: InputConnection?) {
    if (inputConnection != null && info.hintText == null) {
        var parent = view.getParent()
        while (parent is View) {
            if (parent is WithHint) {
                info.hintText = (parent as WithHint).getHint()
                return
            }
            parent = parent.getParent()
        }
    }
}

/**
 * Starts block in scope and returns a Deferred whose await gives the block's result or rethrows
 * its failure.
 */
fun <T> asyncOnScope(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> {
    return scope.async(block = block)
}

/**
 * Returns a property delegate on Context that yields the preferences DataStore stored under name.
 * When a corruption handler is given, a file that fails to read is replaced with the handler's
 * data.
 */
fun createPreferencesDataStore(name: String, corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?): ReadOnlyProperty<Context, DataStore<Preferences>> {
    return preferencesDataStore(name, corruptionHandler)
}

/**
 * Builds the messages for the position checks. A negative index is checked before a negative size,
 * and a negative size throws IllegalArgumentException instead of returning a message.
 */
fun formatIndexMessage(index: Int, size: Int, description: String): String {
    return when {
        index < 0 -> CommonUtils.format("%s (%s) must not be negative", description, index)
        size < 0 -> throw IllegalArgumentException("negative size: $size")
        else -> CommonUtils.format("%s (%s) must not be greater than size (%s)", description, index, size)
    }
}

/**
 * Errors and RuntimeExceptions are rethrown unchanged, and checked exceptions are wrapped in a
 * RuntimeException with the original as cause.
 */
fun rethrowAsRuntime(e: Throwable): Nothing {
    when (e) {
        is Error -> throw e
        !is RuntimeException -> throw RuntimeException(e)
        else -> throw e
    }
}
