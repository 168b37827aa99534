/*
 * Holds the shared list of elevation-control items and which one is active, and moves that list to
 * and from a comma-separated file in the project folder. loadDefault picks ElevControl.cfg, or
 * falls back to TriangleNetLibrary.TIN, and hands it to loadFromFile, which clears the list and
 * rebuilds it line by line. saveToFile writes every item of a known type to ElevControl.cfg in the
 * column layout loadFromFile reads, and deletes TriangleNetLibrary.TIN. refresh loads lazily when
 * the list is empty, and getBounds feeds the active item's position to map zooming. The active
 * index is -1 or a valid list position, kept in step by clear, removeItem and setActiveItemIndex.
 */
package com.bratania.survey.triangle;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.bounds.ZoomBounds;
import com.bratania.project.ProjectManager;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import common.ListUtils;
import text.StringFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class TriangleManager {
    /**
     * Created lazily by getInstance; all callers share one list and one active index.
     */
    private static TriangleManager mTriangleManage = null;

    private final ArrayList<TriangleItem> mTriangleItemList = new ArrayList<>();
    /**
     * -1 means no active item.
     */
    private int mActiveItemIndex = -1;

    public static TriangleManager getInstance() {
        if (TriangleManager.mTriangleManage == null) {
            TriangleManager.mTriangleManage = new TriangleManager();
        }
        return TriangleManager.mTriangleManage;
    }

    public final void loadFromFile(final String strFolder) {
        // The list is cleared first, so a missing or unreadable file leaves no items and no active
        // selection.
        this.clear();
        final String strCfgName = strFolder;
        if (!CubeFileUtils.fileExists(strCfgName)) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(strCfgName);
            // The whole file is gathered in memory before parsing; os.toString decodes it with the
            // platform default charset, the same one getBytes uses in saveToFile.
            final byte[] buffer = new byte[1024];
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            while (true) {
                final int r = fis.read(buffer);
                if (r == -1) {
                    break;
                }
                os.write(buffer, 0, r);
            }
            fis.close();
            os.close();
            final String szText = os.toString();
            // Lines are split on CRLF, as saveToFile writes them. Every saved line ends with a
            // comma and String.split drops trailing empty strings, so a saved triangle line yields
            // exactly 11 columns.
            final String[] arrLine = szText.split("\r\n");
            for (int i = 0; i < arrLine.length; ++i) {
                final String szLine = arrLine[i];
                final String[] arrColValues = szLine.split(",");
                // Lines with fewer than 3 columns, blank ones included, are skipped.
                if (arrColValues.length >= 3) {
                    final TriangleItem item = new TriangleItem();
                    // Column 0 is the type number and column 1 the escaped name. An unknown number
                    // becomes Invalid, which reaches the default branch and is skipped.
                    item.nType = TriangleItemType.fromInt(ProgramHelpers.parseInt(TriangleItemType.Invalid.asInt(), arrColValues[0]));
                    // Reverses escapeName: %2C is restored before %25, so a name that literally
                    // held "%2C" (saved as "%252C") comes back unchanged.
                    item.strName = arrColValues[1].replace("%2C", ",").replace("%25", "%");
                    // Each branch checks the minimum column count for its layout; continue moves
                    // on to the next line of the for loop, so a short line never reaches addItem.
                    switch (item.nType) {
                        case Triangle_1: {
                            if (arrColValues.length < 11) {
                                continue;
                            }
                            item.triangleData.pt1North = ProgramHelpers.parseDouble(arrColValues[2]);
                            item.triangleData.pt1East = ProgramHelpers.parseDouble(arrColValues[3]);
                            item.triangleData.pt1Height = ProgramHelpers.parseDouble(arrColValues[4]);
                            item.triangleData.pt2North = ProgramHelpers.parseDouble(arrColValues[5]);
                            item.triangleData.pt2East = ProgramHelpers.parseDouble(arrColValues[6]);
                            item.triangleData.pt2Height = ProgramHelpers.parseDouble(arrColValues[7]);
                            item.triangleData.pt3North = ProgramHelpers.parseDouble(arrColValues[8]);
                            item.triangleData.pt3East = ProgramHelpers.parseDouble(arrColValues[9]);
                            item.triangleData.pt3Height = ProgramHelpers.parseDouble(arrColValues[10]);
                            break;
                        }
                        case PlaneBy1Pt_3: {
                            if (arrColValues.length < 7) {
                                continue;
                            }
                            item.planeData.mDatumNorth = ProgramHelpers.parseDouble(arrColValues[2]);
                            item.planeData.mDatumEast = ProgramHelpers.parseDouble(arrColValues[3]);
                            item.planeData.mDatumHeight = ProgramHelpers.parseDouble(arrColValues[4]);
                            item.planeData.mSlope = ProgramHelpers.parseDouble(arrColValues[5]);
                            item.planeData.mVerticalSlope = ProgramHelpers.parseDouble(arrColValues[6]);
                            break;
                        }
                        // Columns 5-7 are the second reference point. The slope is fixed at 0 and
                        // only column 8, the vertical slope, is read, matching what saveToFile
                        // writes for this type.
                        case PlaneBy2Pts_2: {
                            if (arrColValues.length < 9) {
                                continue;
                            }
                            item.planeData.mDatumNorth = ProgramHelpers.parseDouble(arrColValues[2]);
                            item.planeData.mDatumEast = ProgramHelpers.parseDouble(arrColValues[3]);
                            item.planeData.mDatumHeight = ProgramHelpers.parseDouble(arrColValues[4]);
                            item.temCoord.setDx(ProgramHelpers.parseDouble(arrColValues[5]));
                            item.temCoord.setDy(ProgramHelpers.parseDouble(arrColValues[6]));
                            item.temCoord.setDh(ProgramHelpers.parseDouble(arrColValues[7]));
                            final PlaneData planeData = item.planeData;
                            planeData.mSlope = 0.0;
                            planeData.mVerticalSlope = ProgramHelpers.parseDouble(arrColValues[8]);
                            break;
                        }
                        // 13 columns: the datum, two reference points, then slope and vertical
                        // slope.
                        case PlaneBy3Pts_4: {
                            if (arrColValues.length < 13) {
                                continue;
                            }
                            item.planeData.mDatumNorth = ProgramHelpers.parseDouble(arrColValues[2]);
                            item.planeData.mDatumEast = ProgramHelpers.parseDouble(arrColValues[3]);
                            item.planeData.mDatumHeight = ProgramHelpers.parseDouble(arrColValues[4]);
                            item.temCoord.setDx(ProgramHelpers.parseDouble(arrColValues[5]));
                            item.temCoord.setDy(ProgramHelpers.parseDouble(arrColValues[6]));
                            item.temCoord.setDh(ProgramHelpers.parseDouble(arrColValues[7]));
                            item.temCoord2.setDx(ProgramHelpers.parseDouble(arrColValues[8]));
                            item.temCoord2.setDy(ProgramHelpers.parseDouble(arrColValues[9]));
                            item.temCoord2.setDh(ProgramHelpers.parseDouble(arrColValues[10]));
                            item.planeData.mSlope = ProgramHelpers.parseDouble(arrColValues[11]);
                            item.planeData.mVerticalSlope = ProgramHelpers.parseDouble(arrColValues[12]);
                            break;
                        }
                        // Columns 3 and 4 are optional: a missing unit reads as -1 and a missing
                        // scale as 1.0. The break inside the if skips the default scale
                        // assignment.
                        case TINFile_0: {
                            item.strTriangleNetFile = arrColValues[2];
                            if (arrColValues.length > 3) {
                                item.linearUnit = ProgramHelpers.parseInt(-1, arrColValues[3]);
                            }
                            else {
                                item.linearUnit = -1;
                            }
                            if (arrColValues.length > 4) {
                                item.linearScaleFactor = ProgramHelpers.parseDouble(1.0, arrColValues[4]);
                                break;
                            }
                            item.linearScaleFactor = 1.0;
                            break;
                        }
                        // Column 2 holds the entity id.
                        case TINEntity_4: {
                            if (arrColValues.length < 3) {
                                continue;
                            }
                            item.tinEntityID = ProgramHelpers.parseInt(-1, arrColValues[2]);
                            break;
                        }
                        default:
                            continue;
                    }
                    // Only lines that passed their type's branch get here, and they are appended
                    // in file order.
                    addItem(item);
                }
            }
        }
        catch (FileNotFoundException fe) {
            fe.printStackTrace();
        }
        catch (IOException io) {
            io.printStackTrace();
        }
        finally {
            // On success the stream was already closed above. This close covers the case where
            // reading threw first; closing a FileInputStream twice is harmless.
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites ElevControl.cfg from the whole list and deletes TriangleNetLibrary.TIN, so a
     * project read from that fallback file ends up under the new name. If the old cfg exists and
     * can't be deleted, nothing is written.
     */
    public final void saveToFile() {
        final String strFolder = ProjectManager.getInstance().getProjectFolder();
        final String defaultCfg = ListUtils.concat(strFolder, "TriangleNetLibrary.TIN");
        if (CubeFileUtils.fileExists(defaultCfg)) {
            CubeFileUtils.deleteFile(defaultCfg);
        }
        final String strCfgName = ListUtils.concat(strFolder, "ElevControl.cfg");
        if (CubeFileUtils.fileExists(strCfgName) && !CubeFileUtils.deleteFile(strCfgName)) {
            return;
        }
        try (final FileOutputStream fos2 = new FileOutputStream(strCfgName)) {
            final int count = this.getCount();
            for (int i = 0; i < count; ++i) {
                final TriangleItem item = this.mTriangleItemList.get(i);
                String strLine = null;
                switch (item.nType) {
                    case Triangle_1: {
                        // Locale.ENGLISH keeps '.' as the decimal separator; a decimal comma would
                        // split numbers across columns. Coordinates keep 4 decimals and slopes
                        // keep 6.
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,\r\n", item.nType.asInt(), escapeName(item.strName), item.triangleData.pt1North, item.triangleData.pt1East, item.triangleData.pt1Height, item.triangleData.pt2North, item.triangleData.pt2East, item.triangleData.pt2Height, item.triangleData.pt3North, item.triangleData.pt3East, item.triangleData.pt3Height);
                        break;
                    }
                    case PlaneBy1Pt_3: {
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%.4f,%.4f,%.4f,%.6f,%.6f,\r\n", item.nType.asInt(), escapeName(item.strName), item.planeData.mDatumNorth, item.planeData.mDatumEast, item.planeData.mDatumHeight, item.planeData.mSlope, item.planeData.mVerticalSlope);
                        break;
                    }
                    case PlaneBy2Pts_2: {
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.6f,\r\n", item.nType.asInt(), escapeName(item.strName), item.planeData.mDatumNorth, item.planeData.mDatumEast, item.planeData.mDatumHeight, item.temCoord.getDx(), item.temCoord.getDy(), item.temCoord.getDh(), item.planeData.mVerticalSlope);
                        break;
                    }
                    case PlaneBy3Pts_4: {
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.6f,%.6f,\r\n", item.nType.asInt(), escapeName(item.strName), item.planeData.mDatumNorth, item.planeData.mDatumEast, item.planeData.mDatumHeight, item.temCoord.getDx(), item.temCoord.getDy(), item.temCoord.getDh(), item.temCoord2.getDx(), item.temCoord2.getDy(), item.temCoord2.getDh(), item.planeData.mSlope, item.planeData.mVerticalSlope);
                        break;
                    }
                    case TINFile_0: {
                        // The TIN path is written as-is, and the scale uses %f's default 6
                        // decimals; unit and scale come back through columns 3 and 4.
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%s,%d,%f,\r\n", item.nType.asInt(), escapeName(item.strName), item.strTriangleNetFile, item.linearUnit, item.linearScaleFactor);
                        break;
                    }
                    case TINEntity_4: {
                        strLine = StringFormat.format(Locale.ENGLISH, "%d,%s,%d,\r\n", item.nType.asInt(), escapeName(item.strName), item.tinEntityID);
                        break;
                    }
                }
                // Invalid items match no case, leave strLine null and are not written.
                if (strLine != null) {
                    fos2.write(strLine.getBytes());
                }
            }
            // The explicit close flushes the file before notifyFileChanged; try-with-resources
            // then closes it again, which is harmless.
            fos2.close();
            AppContext.notifyFileChanged(strCfgName);
        }
        catch (IOException io) {
            io.printStackTrace();
        }
    }

    /**
     * A comma in a name would end its column: it is written as %2C, and % as %25, which
     * loadFromFile turns back.
     */
    private static String escapeName(final String strName) {
        return strName.replace("%", "%25").replace(",", "%2C");
    }

    public final void addItem(final TriangleItem bdi) {
        this.mTriangleItemList.add(bdi);
    }

    public final void clear() {
        this.mTriangleItemList.clear();
        this.mActiveItemIndex = -1;
    }

    /**
     * ArrayList.remove throws for an out-of-range index before the active index changes. Removing
     * the active item or any later one clears the selection, while removing an earlier one shifts
     * it down so it still names the same item. For example, with active 3, removing 1 gives 2, and
     * removing 3 or 5 gives -1.
     */
    public final void removeItem(final int index) {
        this.mTriangleItemList.remove(index);
        if (index >= this.mActiveItemIndex) {
            this.mActiveItemIndex = -1;
        }
        else {
            --this.mActiveItemIndex;
        }
    }

    public final int getActiveItemIndex() {
        return this.mActiveItemIndex;
    }

    /**
     * Returns null when nothing is active.
     */
    public final TriangleItem getActiveItem() {
        if (this.mActiveItemIndex >= 0 && this.mActiveItemIndex < this.getCount()) {
            return this.mTriangleItemList.get(this.mActiveItemIndex);
        }
        return null;
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public final TriangleItem getItem(final int index) {
        if (index < 0 || index >= this.getCount()) {
            return null;
        }
        return this.mTriangleItemList.get(index);
    }

    public final int getCount() {
        return this.mTriangleItemList.size();
    }

    /**
     * Falls back to TriangleNetLibrary.TIN only when ElevControl.cfg is absent; loadFromFile
     * clears the list even when neither file exists.
     */
    public final void loadDefault() {
        final String strProjectFolder = ProjectManager.getInstance().getProjectFolder();
        String strCfgPath = ListUtils.concat(strProjectFolder, "ElevControl.cfg");
        if (!CubeFileUtils.fileExists(strCfgPath)) {
            strCfgPath = ListUtils.concat(strProjectFolder, "/TriangleNetLibrary.TIN");
        }
        this.loadFromFile(strCfgPath);
    }

    /**
     * Any out-of-range value, negatives included, clears the selection instead of failing.
     */
    public final void setActiveItemIndex(final int activeItemIndex) {
        if (activeItemIndex < 0 || activeItemIndex >= this.getCount()) {
            this.mActiveItemIndex = -1;
        }
        else {
            this.mActiveItemIndex = activeItemIndex;
        }
    }

    /**
     * Before a map refresh in triangle mode: the triangles of the project are loaded when none
     * are loaded yet (loadDefault).
     */
    public final void refresh(final Scr2MapRefreshReason reason) {
        // Only an empty list triggers loading, so a project whose file holds no valid lines is
        // read again on every refresh; the reason argument is not consulted.
        if (this.getCount() == 0) {
            this.loadDefault();
        }
    }

    /**
     * Adds the active item's vertices (triangle) or datum point (plane) to the bounds; false when
     * there is no active item or it has no position.
     */
    public final boolean getBounds(final ZoomBounds bounds) {
        final TriangleItem item = this.getActiveItem();
        if (item == null) {
            return false;
        }
        // Both data objects are checked for every item whatever its type. Each one contributes
        // only points without NaN coordinates, and bAdded becomes true once any point is added.
        boolean bAdded = false;
        final TriangleData t = item.triangleData;
        if (t != null) {
            bAdded |= addPoint(bounds, t.pt1East, t.pt1North);
            bAdded |= addPoint(bounds, t.pt2East, t.pt2North);
            bAdded |= addPoint(bounds, t.pt3East, t.pt3North);
        }
        final PlaneData p = item.planeData;
        if (p != null) {
            bAdded |= addPoint(bounds, p.mDatumEast, p.mDatumNorth);
        }
        return bAdded;
    }

    /**
     * Passes east then north to bounds.add; a point with a NaN coordinate is skipped and reported
     * as false.
     */
    private static boolean addPoint(final ZoomBounds bounds, final double east, final double north) {
        if (Double.isNaN(east) || Double.isNaN(north)) {
            return false;
        }
        bounds.add(east, north);
        return true;
    }
}
