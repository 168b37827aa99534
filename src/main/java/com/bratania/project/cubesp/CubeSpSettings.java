/*
 * Keeps the stakeout settings of a project: the A and B points with their reference yaws, row and
 * item spacing and offsets, tolerances, the height stakeout mode, and the auto-move and
 * auto-alignment distances. The constructor creates the two point objects once, and resetPoints
 * and copyFrom later overwrite them in place. load reads a Cube-sp.CUBESP XML file under the
 * project path and save writes the same tags back, so a new field needs a matching tag in both.
 * isValid checks the values against ranges that depend on the current customization code.
 */
package com.bratania.project.cubesp;

import android.util.Xml;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.cubebasedefs.xml.XmlWriter;
import com.bratania.stxrefsys.common.CoordResult;
import com.bratania.stxrefsys.imp.DefaultValues;
import com.bratania.stxspecialprjlib.singlehead.SingleHeadTypes;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidParameterException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class CubeSpSettings extends AbstractCubeSpSettings
    {
    /***************************************************************************
     * Properties
     **************************************************************************/

    // Starting point (A) data: position and reference yaw
    public CoordResult startingPt;
    /**
     * The reference yaws are saved and loaded together with the points, and resetPoints sets both
     * to 0.
     */
    public double startingPtRefYawDeg;

    // Ending point (B) data
    public CoordResult endingPt;
    public double endingPtRefYawDeg;

    // Rows and items spacing and offsets
    public double rowSpacing, rowOffset, itemSpacing, itemOffset;

    // Auto move data
    public double autoMoveMaxDist;

    // Stakeout tolerance
    public double stkTolleranceXY, stkTolleranceZ, stkDirToleranceDeg;

    // Height stakeout mode
    public HeightStkoutMode heightStkoutMode;

    // Minimum distance between automatically generated alignments
    public double autoAlignmentsMinAlignmentsDist;


    /***************************************************************************
     * Methods
     **************************************************************************/

    public CubeSpSettings()
        {
        double defaultEpoch = DefaultValues.getDefaultEpoch();
        // NaN latitude and longitude are the same unset values that resetPoints writes later.
        startingPt = new CoordResult(Double.NaN, Double.NaN, 0.0, defaultEpoch);
        endingPt = new CoordResult(Double.NaN, Double.NaN, 0.0, defaultEpoch);

        // The points must exist before this call, because resetDefaults calls resetPoints, which
        // writes into them in place.
        resetDefaults();
        }

    @Override
    public final CubeSpSettings copy()
        {
        // Starts from a default instance and then overwrites every field, so the copy holds its
        // own point objects instead of sharing this instance's references.
        CubeSpSettings c = new CubeSpSettings();
        c.copyFrom(this);
        return c;
        }

    @Override
    public final <T extends AbstractCubeSpSettings> void copyFrom(T value)
        {
        // A source of another subclass fails at this cast with ClassCastException; a null source
        // passes the cast and is rejected by the check below.
        final CubeSpSettings s = (CubeSpSettings)value;
        if (s == null)
            throw new InvalidParameterException(CubeSpSettings.class.getName() + " expected");

        // Base colors are copied first; the points are then copied into the existing objects, so
        // this instance's point references never change.
        super.copyFrom(value);
        startingPt.copyFrom(s.startingPt);
        endingPt.copyFrom(s.endingPt);

        startingPtRefYawDeg = s.startingPtRefYawDeg;
        endingPtRefYawDeg = s.endingPtRefYawDeg;

        rowSpacing = s.rowSpacing;
        rowOffset = s.rowOffset;
        itemSpacing = s.itemSpacing;
        itemOffset = s.itemOffset;

        autoMoveMaxDist = s.autoMoveMaxDist;
        stkTolleranceXY = s.stkTolleranceXY;
        stkTolleranceZ = s.stkTolleranceZ;
        stkDirToleranceDeg = s.stkDirToleranceDeg;
        heightStkoutMode = s.heightStkoutMode;

        autoAlignmentsMinAlignmentsDist = s.autoAlignmentsMinAlignmentsDist;
        }

    @Override
    public final LoadResult load(String projectPath)
        {
        // Resolve file name and check if it exists
        String fileName = NetworkUtils.resolvePath(projectPath, "Cube-sp.CUBESP", false);
        File xmlFile = new File(fileName);
        if (!xmlFile.exists())
            return LoadResult.Failed;

        // Create a new XML parser
        XmlPullParser parser;
        FileInputStream fis;
        // Only opening the stream is guarded here; every error raised while parsing is handled by
        // the next block.
        try
            {
            parser = Xml.newPullParser();
            fis = new FileInputStream(xmlFile);
            }
        catch (FileNotFoundException e)
            {
            e.printStackTrace();
            return LoadResult.Failed;
            }

        // Parse the xml file
        try
            {
            // Prepare the parser
            parser.setInput(fis, "UTF-8");

            // Parse the xml file
            String relPath = "";
            String tagName = "";
            String tagNameDot = "";

            // Parsing is event-driven, and the first event is START_DOCUMENT, which resets every
            // value to its default, so a tag absent from the file keeps its default rather than
            // the previous value.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
                {
                switch (eventType)
                    {
                    case XmlPullParser.START_DOCUMENT:
                        resetDefaults();
                        break;

                    case XmlPullParser.START_TAG:
                        // relPath builds the dotted path of open tags, with the CUBESP root added
                        // without a dot: opening CUBESP and then RowSpacing gives
                        // "CUBESP.RowSpacing". tagNameDot keeps the suffix that was just added so
                        // that TEXT and END_TAG can strip it.
                        relPath += (tagNameDot = ("." + (tagName = parser.getName())).equals(".CUBESP") ? tagName : ("." + tagName));
                        break;

                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        // Any text that contains a newline, such as indentation between elements,
                        // is read as empty.
                        if (text.contains("\n"))
                            text = "";

                        relPath = relPath.replace(tagNameDot, "");
                        // Values are matched by the innermost tag name alone. Unparsable latitude
                        // or longitude falls back to NaN, and heights and epochs fall back to 0.
                        // AutoAlignmentsMinAlignmentsDist falls back to 0.30, and every other
                        // number keeps its current value, which is the default set at
                        // START_DOCUMENT.
                        if (tagName.equals("CustCode"))
                            {
                            // An incompatible customization code resets every value to its default
                            // and stops parsing at once; the finally block still closes the
                            // stream.
                            if (!CubespSurveyConfig.getInstance().isCompatible(text.trim()))
                                {
                                resetDefaults();
                                return LoadResult.ProjectCustomizationIsNotCompatible;
                                }
                            }
                        else if (tagName.equals("StartLat"))
                            startingPt.lat = ProgramHelpers.parseDouble(Double.NaN, text);
                        else if (tagName.equals("StartLon"))
                            startingPt.lon = ProgramHelpers.parseDouble(Double.NaN, text);
                        else if (tagName.equals("StartHgt"))
                            startingPt.height = ProgramHelpers.parseDouble(0.0, text);
                        else if (tagName.equals("StartEpoch"))
                            startingPt.setEpoch(ProgramHelpers.parseDouble(0.0, text));

                        else if (tagName.equals("EndLat"))
                            endingPt.lat = ProgramHelpers.parseDouble(Double.NaN, text);
                        else if (tagName.equals("EndLon"))
                            endingPt.lon = ProgramHelpers.parseDouble(Double.NaN, text);
                        else if (tagName.equals("EndHgt"))
                            endingPt.height = ProgramHelpers.parseDouble(0.0, text);
                        else if (tagName.equals("EndEpoch"))
                            endingPt.setEpoch(ProgramHelpers.parseDouble(0.0, text));

                        else if (tagName.equals("StartYawDeg"))
                            startingPtRefYawDeg = ProgramHelpers.parseDouble(startingPtRefYawDeg, text);

                        else if (tagName.equals("EndYawDeg"))
                            endingPtRefYawDeg = ProgramHelpers.parseDouble(endingPtRefYawDeg, text);

                        else if (tagName.equals("RowSpacing"))
                            rowSpacing = ProgramHelpers.parseDouble(rowSpacing, text);
                        else if (tagName.equals("ItemSpacing"))
                            itemSpacing = ProgramHelpers.parseDouble(itemSpacing, text);
                        else if (tagName.equals("RowOffset"))
                            rowOffset = ProgramHelpers.parseDouble(rowOffset, text);
                        else if (tagName.equals("ItemOffset"))
                            itemOffset = ProgramHelpers.parseDouble(itemOffset, text);

                        else if (tagName.equals("AutoMoveMaxDist"))
                            autoMoveMaxDist = ProgramHelpers.parseDouble(autoMoveMaxDist, text);

                        else if (tagName.equals("StkTolleranceXY"))
                            stkTolleranceXY = ProgramHelpers.parseDouble(stkTolleranceXY, text);
                        else if (tagName.equals("StkTolleranceZ"))
                            stkTolleranceZ = ProgramHelpers.parseDouble(stkTolleranceZ, text);
                        else if (tagName.equals("StkDirToleranceDeg"))
                            stkDirToleranceDeg = ProgramHelpers.parseDouble(stkDirToleranceDeg, text);
                        else if (tagName.equals("HeightStkoutMode"))
                            {
                            HeightStkoutMode mode = HeightStkoutMode.None;
                            // Only a value parsed as 100 selects
                            // ByElevationPointsOfVirtualAlignments, so "100" gives that mode while
                            // "3" leaves None.
                            if (ProgramHelpers.parseInt(mode.asInt(), text) == 100)
                                mode = HeightStkoutMode.ByElevationPointsOfVirtualAlignments;
                            heightStkoutMode = mode;
                            }

                        else if (tagName.equals("AutoAlignmentsMinAlignmentsDist"))
                            autoAlignmentsMinAlignmentsDist = ProgramHelpers.parseDouble(0.30, text);

                        // Restores the suffix removed above so that END_TAG can strip it.
                        relPath += tagNameDot;
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        tagNameDot = "." + tagName;
                        // Removes the closing tag's part from relPath, with the root removed
                        // without a dot, and then clears tagName so that text following a closing
                        // tag matches no field.
                        relPath = relPath.replace((tagName.equals("CUBESP")) ? tagName : tagNameDot, "");
                        tagName = tagNameDot = "";
                        break;
                    }

                // Get next event
                eventType = parser.next();
                }
            }
        catch (Exception e)
            {
            // Any exception returns Failed, but fields already read by then keep their new values.
            e.printStackTrace();
            return LoadResult.Failed;
            }
        finally
            {
            // Closes the stream on every exit, including the early return for an incompatible
            // customization.
            CubeFileUtils.closeQuietly(fis);
            }

        // Return successful result
        return LoadResult.Succeeded;
        }

    @Override
    public void resetDefaults()
        {
        // Colors are reset first, then both points and yaws are cleared.
        super.resetDefaults();
        resetPoints();

        // Reset default values
        rowSpacing = itemSpacing = 5.0;
        rowOffset = itemOffset = 0.0;
        autoMoveMaxDist = 0.10;

        // Both position tolerances default to 0.02 and the direction tolerance to 0.10. These
        // defaults and the 0.50 auto-alignment distance all pass the lower bounds in isValid
        // (0.001 and 0.05).
        stkTolleranceXY = stkTolleranceZ = 0.02;
        stkDirToleranceDeg = 0.10;

        // Height stakeout is by default not configured
        heightStkoutMode = HeightStkoutMode.None;

        // Default minimum distance between auto-alignments
        autoAlignmentsMinAlignmentsDist = 0.50;
        }

    @Override
    public final boolean save(String projectPath)
        {
        // Get the file name and prepare to write in it
        String fileName = NetworkUtils.resolvePath(projectPath, "Cube-sp.CUBESP", false);
        File xmlFile = new File(fileName);
        // An existing file is deleted before a new empty one is created, so if writing then fails,
        // the file on disk may be missing or only partly written.
        if (xmlFile.exists())
            try
                {
                xmlFile.delete();
                }
            catch (Exception exc)
                {
                exc.printStackTrace();
                }

        // fileWriter stays null until it is opened, so the catch block closes only a writer that
        // exists.
        FileWriter fileWriter = null;
        try
            {
            // Create a new empty xml file
            xmlFile.createNewFile();

            // Create a new XML serializer
            XmlSerializer serializer = Xml.newSerializer();
            // XmlWriter provides the tag and element helpers on top of the serializer, which
            // writes to fileWriter.
            XmlWriter writer = new XmlWriter(serializer);
            fileWriter = new FileWriter(xmlFile);
            serializer.setOutput(fileWriter);
            writer.startDocument();

            writer.startTag("CUBESP");

            // Customization code
            writer.writeStringElement("CustCode", CubespSurveyConfig.getInstance().getCustCode());

            // Starting and ending points
            writer.writeStringElement("StartLat", String.valueOf(startingPt.lat));
            writer.writeStringElement("StartLon", String.valueOf(startingPt.lon));
            writer.writeStringElement("StartHgt", String.valueOf(startingPt.height));
            writer.writeStringElement("StartEpoch", String.valueOf(startingPt.getEpoch()));
            writer.writeStringElement("EndLat", String.valueOf(endingPt.lat));
            writer.writeStringElement("EndLon", String.valueOf(endingPt.lon));
            writer.writeStringElement("EndHgt", String.valueOf(endingPt.height));
            writer.writeStringElement("EndEpoch", String.valueOf(endingPt.getEpoch()));
            writer.writeStringElement("StartYawDeg", String.valueOf(startingPtRefYawDeg));
            writer.writeStringElement("EndYawDeg", String.valueOf(endingPtRefYawDeg));

            // Rows and items data
            writer.writeStringElement("RowSpacing", String.valueOf(rowSpacing));
            writer.writeStringElement("ItemSpacing", String.valueOf(itemSpacing));
            writer.writeStringElement("RowOffset", String.valueOf(rowOffset));
            writer.writeStringElement("ItemOffset", String.valueOf(itemOffset));

            // Auto move data
            writer.writeStringElement("AutoMoveMaxDist", String.valueOf(autoMoveMaxDist));

            // Stakeout absolute tolerance values
            writer.writeStringElement("StkTolleranceXY", String.valueOf(stkTolleranceXY));
            writer.writeStringElement("StkTolleranceZ", String.valueOf(stkTolleranceZ));
            writer.writeStringElement("StkDirToleranceDeg", String.valueOf(stkDirToleranceDeg));

            // Other stakeout data
            writer.writeIntElement(heightStkoutMode.asInt(), "HeightStkoutMode");
            writer.writeDoubleElement(autoAlignmentsMinAlignmentsDist, "AutoAlignmentsMinAlignmentsDist");

            // Finalize the file
            writer.endTag("CUBESP");
            // The document is ended and flushed before the writer is closed, so the buffered XML
            // reaches the file.
            serializer.endDocument();
            serializer.flush();

            // Close and return
            CubeFileUtils.closeQuietly(fileWriter);
            // The change is reported only after a complete write.
            AppContext.notifyFileChanged(xmlFile.getAbsolutePath());
            }
        catch (IOException ex)
            {
            // Only IOException is caught here; it returns false after closing the writer.
            if (fileWriter != null)
                CubeFileUtils.closeQuietly(fileWriter);
            return false;
            }

        // All done
        return true;
        }

    @Override
    public final boolean isValid()
        {
        // Note: height stakeout is optional and can be not configured
        final String custCode = CubespSurveyConfig.getInstance().getCustCode();
        // The "STD-BYPTS-NOAB" customization skips the start/end, row, item and auto-alignment
        // checks, and only auto-move and tolerances are checked for it.
        if (!custCode.equals("STD-BYPTS-NOAB"))
            {
            // Check start and end points: always required, except for the roof trolley
            // customization when the stakeout is not relative to the AB direction
            boolean stakeoutByAB = !custCode.equals("STD-ROOFTROLLEY");
            // For "STD-ROOFTROLLEY", the start/end check applies only when the stakeout mode is
            // RelativeToABDirection; every other code always applies it.
            if (!stakeoutByAB)
                stakeoutByAB = CubeSettings.getInstance().getStakeoutMode(true) == SingleHeadTypes.AbDirection.RelativeToABDirection;
            if (stakeoutByAB)
                {
                // Both points must have positions and lie farther apart than the tolerance used by
                // checkStartEndDistance.
                if (!isStartEndFarApart())
                    return false;
                }

            // Rows & items
            if (Double.isNaN(rowSpacing) || Math.abs(rowSpacing) < 0.001)
                return false;
            // As with rowSpacing, a spacing passes when its magnitude is at least 0.001, so -5.0
            // passes and 0.0005 fails; an offset may be any number except NaN.
            if (Double.isNaN(itemSpacing) || Math.abs(itemSpacing) < 0.001)
                return false;
            if (Double.isNaN(rowOffset))
                return false;
            if (Double.isNaN(itemOffset))
                return false;

            // Auto-alignments
            if (Double.isNaN(autoAlignmentsMinAlignmentsDist) || autoAlignmentsMinAlignmentsDist < 0.05)
                return false;
            }

        // Auto-move data
        if (Double.isNaN(autoMoveMaxDist))
            return false;

        // Stakeout tolerances (direction tolerance in degrees, up to 89°)
        if (Double.isNaN(stkTolleranceXY) || stkTolleranceXY < 0.001 ||
            Double.isNaN(stkTolleranceZ) || stkTolleranceZ < 0.001 ||
            Double.isNaN(stkDirToleranceDeg) || stkDirToleranceDeg > 89.0 || stkDirToleranceDeg < 0.001)
            return false;

        return true;
        }


    /***************************************************************************
     * Internals
     **************************************************************************/

    // Returns false when start and end points are both set and far apart; when they are near,
    // the optional output receives their approximated distance
    public final boolean checkStartEndDistance(double[] distanceFromEndToStart)
        {
        // Returns true when either point lacks a position or when both are close. It returns false
        // only when both points are set and at least one coordinate difference reaches the
        // tolerance.
        CoordResult start = startingPt;
        CoordResult end = endingPt;

        if (distanceFromEndToStart != null)
            {
            // The output stays NaN unless both points are set and close.
            distanceFromEndToStart[0] = Double.NaN;
            }

        if (start.hasPosition() && end.hasPosition())
            {
            // Points whose latitude and longitude differences are both within the tolerance
            // are considered near each other
            double latDiff = Math.abs(end.lat - start.lat);
            double lonDiff = Math.abs(end.lon - start.lon);
            double tolerance = AngleUtils.toleranceDegrees(0.01);
            boolean tooClose = latDiff < tolerance && lonDiff < tolerance;

            if (!tooClose)
                {
                return false;
                }
            else
                {
                if (distanceFromEndToStart != null)
                    {
                    // The degree differences are combined as on a plane and scaled by a radius of
                    // 6377000. For example, a latDiff of 0.00003 and a lonDiff of 0.00004 give
                    // 0.00005 degrees, which is about 5.56 m.
                    final double RADIUS = 6377000.0;
                    double distFromEndToStartDeg = Math.sqrt(lonDiff * lonDiff + latDiff * latDiff);
                    distanceFromEndToStart[0] = Math.toRadians(distFromEndToStartDeg) * RADIUS;
                    }
                }

            return true;
            }

        // Points are not compared, return for success
        return true;
        }

    public final void resetPoints()
        {
        double defaultEpoch = DefaultValues.getDefaultEpoch();
        // Writes into the existing point objects, so the references created by the constructor are
        // kept.
        startingPt.setPosition(Double.NaN, Double.NaN, 0.0);
        startingPt.setEpoch(defaultEpoch);

        endingPt.setPosition(Double.NaN, Double.NaN, 0.0);
        endingPt.setEpoch(defaultEpoch);

        startingPtRefYawDeg = endingPtRefYawDeg = 0.0;
        }

    public final boolean isStartEndFarApart()
        {
        CoordResult start = startingPt, end = endingPt;
        // Returns true only when both points are set and not close; an unset point counts as not
        // far apart, whereas checkStartEndDistance reports that case as success.
        if (start.hasPosition() && end.hasPosition())
            return !checkStartEndDistance(null);
        return false;
        }
    }
