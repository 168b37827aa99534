/*
 * Builds one SurveyPoint for each jobfile/reductions/point element and adds it to the job's
 * reductions. The point's start tag creates a fresh pending point. Text events from its children
 * then fill grid coordinates, WGS84 coordinates, identifiers and enum fields. The end tag hands
 * the point to the job and clears the pending reference. The pending point is the only state
 * carried between calls, so a point is stored only when its start, text and end events arrive in
 * that order.
 */
package com.bratania.jobxml.handlers;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cubebasedefs.xml.ElementHandler;
import com.bratania.cubebasedefs.xml.XmlHandling;
import com.bratania.jobxml.Job;
import com.bratania.jobxml.PointClassification;
import com.bratania.jobxml.SurveyMethod;
import com.bratania.jobxml.SurveyPoint;

import java.util.Locale;

public final class PointHandler implements ElementHandler
{
    /**
     * Starts with no pending point, so child text arriving before any point start tag is dropped
     * by the null checks.
     */
    public PointHandler(Job dstJob)
    {
        mDstJob = dstJob;
        mPendingPoint = null;
    }

    @Override
    public final String getPath()
    {
        return MyPath;
    }

    @Override
    public final XmlHandling.HandlingResult handle(ElementHandlerParams params)
    {
        // Path relative to this element, without the separating slash
        String localPath = params.strFullPath.substring(Math.min(params.strFullPath.length(), MyPath.length() + 1));
        // With the 24-character path, jobfile/reductions/point/grid/north is cut at index 25 to
        // "grid/north", and the point element itself yields "".
        switch(localPath)
        {
            case "":
                switch(params.reason)
                {
                    // A new start tag replaces any point still pending, so a point whose end tag
                    // never arrived is discarded rather than added.
                    case StartTag:
                        // Create a new Point here
                        mPendingPoint = new SurveyPoint();
                        break;

                    case EndTag:
                        // The check means an end tag with no open point adds nothing, and a
                        // repeated end tag cannot add the same point twice.
                        if(mPendingPoint != null)
                        {
                            // Hand the finished point to the job
                            mDstJob.getReductions().addPoint(mPendingPoint);
                            // After clearing, text events up to the next start tag find no pending
                            // point and are ignored.
                            mPendingPoint = null;
                        }
                        break;
                }
                break;

            default:
                // Each case below checks for a pending point, so stray child text outside an open
                // point element is dropped.
                if(params.reason == ElementHandlerParams.Reason.Text)
                {
					switch(localPath)
                    {
                        case "grid/elevation":
                            if(mPendingPoint != null)
                            {
                                // Grid axes map east to X, north to Y and elevation to Z, so
                                // gridCoords holds its values in east-north-elevation order.
                                mPendingPoint.gridCoords.setZ(ProgramHelpers.parseDouble(Double.NaN, params.text));
                            }
                            break;

                        case "grid/north":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.gridCoords.setY(ProgramHelpers.parseDouble(Double.NaN, params.text));
                            }
                            break;

                        case "grid/east":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.gridCoords.setX(ProgramHelpers.parseDouble(Double.NaN, params.text));
                            }
                            break;

                        case "wgs84/latitude":
                            if(mPendingPoint != null)
                            {
                                // WGS84 latitude, longitude and height each fill their own
                                // gpsCoords field, separate from the grid values, so a point can
                                // carry either set or both.
                                mPendingPoint.gpsCoords.lat = ProgramHelpers.parseDouble(Double.NaN, params.text);
                            }
                            break;

                        case "surveymethod":
                            if(mPendingPoint != null)
                            {
                                // After English-locale lowercasing only keyedin is recognised, and
                                // any other method is stored as NotSpecified.
                                switch(params.text.toLowerCase(Locale.ENGLISH))
                                {
                                    case "keyedin":
                                        mPendingPoint.surveyMethod = SurveyMethod.KeyedIn;
                                        break;

                                    default:
                                        mPendingPoint.surveyMethod = SurveyMethod.NotSpecified;
                                        break;
                                }
                            }
                            break;

                        case "wgs84/height":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.gpsCoords.height = ProgramHelpers.parseDouble(Double.NaN, params.text);
                            }
                            break;

                        case "classification":
                            if(mPendingPoint != null)
                            {
                                // Only control is recognised, so every other classification text
                                // becomes NotSpecified.
                                switch(params.text.toLowerCase(Locale.ENGLISH))
                                {
                                    case "control":
                                        mPendingPoint.classification = PointClassification.Control;
                                        break;

                                    default:
                                        mPendingPoint.classification = PointClassification.NotSpecified;
                                        break;
                                }
                            }
                            break;

                        case "id":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.id = ProgramHelpers.parseLong(-1L, params.text);
                            }
                            break;

                        case "name":
                            if(mPendingPoint != null)
                            {
                                // Name and code keep the original text and case, unlike the
                                // lowercased enum fields.
                                mPendingPoint.name = params.text;
                            }
                            break;

                        case "code":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.code = params.text;
                            }
                            break;

                        case "wgs84/longitude":
                            if(mPendingPoint != null)
                            {
                                mPendingPoint.gpsCoords.lon = ProgramHelpers.parseDouble(Double.NaN, params.text);
                            }
                            break;
                    }
                }
                break;
        }

        // Always Success, so a bad number or an unknown child never stops the parse.
        return XmlHandling.HandlingResult.Success;
    }

    private final String MyPath = "jobfile/reductions/point";
    private final Job mDstJob;
    /**
     * Non-null only between a point's start and end tags; it is the point that receives child
     * values until it is handed to the job.
     */
    protected SurveyPoint mPendingPoint;
}
