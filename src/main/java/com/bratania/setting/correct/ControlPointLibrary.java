/*
 * Wraps one NativeCoordinateLibrary that holds the control point list and the coordinate system,
 * and forwards calculation, point access and system get/set calls to it. exportByFormat writes the
 * point list either as XML for lffCarlsonLOC or as CSV for any other type. Both exporters reuse
 * one record that getControlPointAt refills for each index from 0 up to the native count. Both
 * tell AppContext the written path.
 */
package com.bratania.setting.correct;

import android.util.Xml;

import com.pellatec.coordconvert.ControlCoordinateLibraryData;
import com.pellatec.coordconvert.CoordinateSystem_ConvertCalculateParameter;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;
import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cube.LffFormatType;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.CubeFileUtils;

import formatting.StringFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class ControlPointLibrary
{

    /**
     * This class has no other fields, so points, system and calculated results all live in this
     * native instance; being protected, subclasses can reach it directly.
     */
    protected NativeCoordinateLibrary mNative = new NativeCoordinateLibrary();

    /**
     * Passes bUseHAndV straight through and returns the native success flag.
     */
    public boolean calculateHAndV(boolean bUseHAndV)
    {
        return mNative.Calculate_HAndVPar(bUseHAndV);
    }

    public boolean calculatePrecision()
    {
        return mNative.Calculate_Precision();
    }

    public boolean calculateSevern()
    {
        return mNative.Calculate_SevernPar();
    }

    public void exportByFormat(LffFormatType lffType, String filepath)
    {
        // Only lffCarlsonLOC selects XML; every other value, including any added later, falls to
        // CSV. The boolean from exportCsv is not passed on.
        switch (lffType)
        {
        case lffCarlsonLOC:
            exportXml(filepath);
            break;
        default:
            exportCsv(filepath);
            break;
        }
    }

    public boolean exportCsv(String filepath)
    {
        File f = new File(filepath);
        // An existing file is never overwritten: the method returns false before opening anything,
        // whereas exportXml deletes and rewrites.
        if (f.exists())
        {
            return false;
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(filepath);
            ControlPointRecord controlPoint = new ControlPointRecord();
            // The count is read from the native library again on each loop test.
            for (int i = 0; i < getControlPointCount(); i++)
            {
                // The same record is refilled in place for every index, so no per-row object is
                // created.
                getControlPointAt(i, controlPoint);
                // Each row has eleven fields and ends in a trailing comma before CRLF. The fields
                // are name; known x, y and h; source B and L in DMS to 8 places; source H; plane
                // and height residuals to four decimals; then Y/N use flags. A residual that
                // converts to 0.01236 prints as 0.0124.
                String buffer = StringFormat.format(Locale.ENGLISH, "%s,%s,%s,%s,%s,%s,%s,%.4f,%.4f,%s,%s,\r\n",
                        controlPoint.getStrKnownName(),
                        String.valueOf(UnitUtils.convertAngle(controlPoint.getDKnownx())), String.valueOf(UnitUtils.convertAngle(controlPoint.getDKnowny())),
                        String.valueOf(UnitUtils.convertAngle(controlPoint.getDKnownh())),
                        AngleFormatter.format(controlPoint.getDSourceB(), AngleFormatter.AngleFormat.DMS, 8),
                        AngleFormatter.format(controlPoint.getDSourceL(), AngleFormatter.AngleFormat.DMS, 8),
                        String.valueOf(UnitUtils.convertAngle(controlPoint.getDSourceH())), UnitUtils.convertAngle(controlPoint.getDResidualPlane()),
                        UnitUtils.convertAngle(controlPoint.getDResidualHeight()), controlPoint.getBUsePlane() ? "Y" : "N",
                        controlPoint.getBUseHeight() ? "Y" : "N");
                // getBytes encodes with the platform default charset.
                fos.write(buffer.getBytes());
            }
            // Closing before the notification means the file is complete when listeners hear of
            // it.
            fos.close();

            // Reached only after every row is written; on IOException the trace is printed and
            // false is returned, with the finally close still running.
            AppContext.notifyFileChanged(f.getAbsolutePath());
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return false;
        }
        finally
        {
            CubeFileUtils.close(fos);
        }
        return true;
    }

    public void exportXml(String filepath)
    {
        File file = new File(filepath);
        // Unlike exportCsv, an existing file here is deleted and replaced.
        if (file.exists())
        {
            file.delete();
        }

        File parent = file.getParentFile();
        // Missing parent directories are created first so createNewFile and the FileWriter can
        // open the path.
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }

        FileWriter fileWriter = null;
        try
        {
            file.createNewFile();
            XmlSerializer xmlSerializer = Xml.newSerializer();
            // Standard XmlPull indent-output feature, so nested tags are written on separate
            // indented lines.
            xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            fileWriter = new FileWriter(file);

            xmlSerializer.setOutput(fileWriter);
            xmlSerializer.startDocument("UTF-8", null);
            String version = "1.0";
            // Nesting is root, then table, then one outer record holding a record per point and a
            // final Units value.
            xmlSerializer.startTag("", "carlson_xml");
            xmlSerializer.attribute("", "version", version);
            xmlSerializer.startTag("", "table");

            xmlSerializer.startTag("", "record");
            xmlSerializer.attribute("", "id", "Localization Points");

            ControlPointRecord controlPoint = new ControlPointRecord();
            for (int i = 0; i < getControlPointCount(); ++i)
            {
                getControlPointAt(i, controlPoint);

                xmlSerializer.startTag("", "record");
                // Point ids are 1-based: index 0 becomes "Point 1".
                xmlSerializer.attribute("", "id", "Point " + (i + 1));
                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Lat");

                // Source values use 13 decimals, local values 6, and elevation and residuals 5.
                // These are raw values, with no UnitUtils conversion as in the CSV export.
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.13f", controlPoint.getDSourceB()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Lon");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.13f", controlPoint.getDSourceL()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Ellipsoid_Elv");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.13f", controlPoint.getDSourceH()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Local_X");
                // Local_X is written from the known y value and Local_Y from the known x value.
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.6f", controlPoint.getDKnowny()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Local_Y");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.6f", controlPoint.getDKnownx()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Local_Z");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.5f", controlPoint.getDKnownh()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "HRMS");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.5f", controlPoint.getDResidualPlane()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "VRMS");
                xmlSerializer.attribute("", "value", StringFormat.format(Locale.ENGLISH, "%.5f", controlPoint.getDResidualHeight()));
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Use_Horizontal");
                // Use flags are written as Yes/No here, against Y/N in the CSV.
                xmlSerializer.attribute("", "value", controlPoint.getBUsePlane() ? "Yes" : "No");
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Use_Vertical");
                xmlSerializer.attribute("", "value", controlPoint.getBUseHeight() ? "Yes" : "No");
                xmlSerializer.endTag("", "value");

                xmlSerializer.startTag("", "value");
                xmlSerializer.attribute("", "name", "Description");
                xmlSerializer.attribute("", "value", controlPoint.getStrKnownName());
                xmlSerializer.endTag("", "value");

                xmlSerializer.endTag("", "record");
            }

            // the last entry of the localization points record
            xmlSerializer.startTag("", "value");
            xmlSerializer.attribute("", "name", "Units");
            xmlSerializer.attribute("", "value", "WGS84, Decimal Degrees, Metric");
            xmlSerializer.endTag("", "value");

            xmlSerializer.endTag("", "record");
            xmlSerializer.endTag("", "table");

            xmlSerializer.endTag("", "carlson_xml");
            xmlSerializer.endDocument();


            // Flushing pushes buffered XML into the FileWriter before it is closed.
            xmlSerializer.flush();

            CubeFileUtils.close(fileWriter);

        }
        catch (IOException e)
        {
        }
        finally
        {
            CubeFileUtils.close(fileWriter);
        }
        // Runs after the try even when an IOException was caught, so the path is notified whether
        // or not writing finished.
        AppContext.notifyFileChanged(file.getAbsolutePath());

    }

    public CoordinateSystem_Parameter getCoordinateSystem()
    {
        // Returns whatever the native library reports, with no copy or null check in this layer.
        CoordinateSystem_Parameter pcs = mNative.GetCalculateCoordinateSystem();

        return pcs;
    }

    public void setCoordinateSystem(CoordinateSystem_Parameter pCoordinateSystem)
    {
        mNative.SetCoordinateSystem(pCoordinateSystem);
    }

    public final void addControlPoint(ControlPointRecord pControlPointRecord)
    {
        mNative.ControlCoordinateLibrary_Add(pControlPointRecord);
        getControlPointCount();
    }

    public void clearControlPoints()
    {
        mNative.ControlCoordinateLibrary_RemoveAll();
    }

    /**
     * A point counts when each enabled filter matches: bHAndV requires its plane flag, and
     * bHorizontal requires its height flag. A false filter accepts every point. With bHAndV true,
     * bHorizontal false and plane flags Y, N, Y, the result is 2.
     */
    public final int countControlPoints(boolean bHAndV, boolean bHorizontal)
    {
        int nCount = getControlPointCount();
        int nRealCount = 0;
        // One record is allocated per call and refilled for each index.
        ControlCoordinateLibraryData pControlPointRecord = new ControlCoordinateLibraryData();
        for (int i = 0; i < nCount; i++)
        {
            getControlPointAt(i, pControlPointRecord);
            if ((!bHAndV || pControlPointRecord.getBUsePlane())
                    && (!bHorizontal || pControlPointRecord.getBUseHeight()))
            {
                nRealCount++;
            }
        }

        return nRealCount;
    }

    public final int getControlPointCount()
    {
        return mNative.ControlCoordinateLibrary_GetSize();
    }

    public final void getControlPointAt(int nIndex, ControlCoordinateLibraryData pControlPointRecord)
    {
        mNative.ControlCoordinateLibrary_GetAt(nIndex, pControlPointRecord);
    }

    /**
     * Writes the record back at nIndex through the native library, so changed use flags affect
     * later counts and calculations.
     */
    public final void setControlPointAt(int nIndex, ControlCoordinateLibraryData pControlPointRecord)
    {
        mNative.ControlCoordinateLibrary_SetAt(nIndex, pControlPointRecord);
    }

    public final void setConvertCalculatePar(CoordinateSystem_ConvertCalculateParameter pConvertCalculatePar)
    {
        mNative.SetConvertCalculatePar(pConvertCalculatePar);
    }

    /**
     * True after a successful seven-parameter calculation, until the points are cleared.
     */
    public final boolean hasCalculatedParameter()
    {
        return mNative.hasCalculatedParameter();
    }

    /**
     * A copy of the system from the last successful seven-parameter calculation, or null.
     */
    public final CoordinateSystem_Parameter getCalculatedParameter()
    {
        return mNative.getCalculatedParameter();
    }

    /**
     * Exposes the native instance itself, so callers share its state with this wrapper.
     */
    public final NativeCoordinateLibrary getNativeLibrary()
    {
        return mNative;
    }

}
