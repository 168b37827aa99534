/*
 * Maps the text of child elements under jobfile/environment/displaysettings onto the
 * DisplaySettings object held by the destination Job. Each call to handle works out the child name
 * by cutting the handler's own path off the full path. Start and end tags are ignored. On a Text
 * event for a known child, the text is lowercased in the English locale and the matching enum
 * value is stored straight into a public field of the settings. Unrecognised values become
 * NotSpecified, unknown children are skipped, and every call reports Success, so parsing never
 * stops here.
 */
package com.bratania.jobxml.handlers;

import com.bratania.cubebasedefs.xml.ElementHandler;
import com.bratania.cubebasedefs.xml.XmlHandling;
import com.bratania.jobxml.AngleUnit;
import com.bratania.jobxml.AreaUnit;
import com.bratania.jobxml.AzimuthFormat;
import com.bratania.jobxml.CoordinateOrder;
import com.bratania.jobxml.DisplaySettings;
import com.bratania.jobxml.GradeUnit;
import com.bratania.jobxml.Job;
import com.bratania.jobxml.LatitudeLongitudeUnit;
import com.bratania.jobxml.LengthUnit;
import com.bratania.jobxml.PressureUnit;
import com.bratania.jobxml.TemperatureUnit;
import com.bratania.jobxml.VolumeUnit;

import java.util.Locale;

/**
 * One instance serves a single Job and keeps no parse state of its own, so child text events can
 * come in any order and each one overwrites only the field it names.
 */
public final class DisplaySettingsHandler implements ElementHandler
{
    /**
     * The job's getDisplaySettings result is written to on every child Text event, so that object
     * must exist before any child text is parsed.
     */
    public DisplaySettingsHandler(Job dstJob)
    {
        mDstJob = dstJob;
    }

    /**
     * Returns the fixed path that handle cuts off. The cut only gives a meaningful child name when
     * strFullPath begins with exactly this string followed by a slash, because the prefix itself
     * is never checked.
     */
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
        // For the 35-character path the cut is at min(length, 36). The element itself gives
        // substring(35) = "", and .../displaysettings/gradeunits gives "gradeunits". The min keeps
        // the index in range for the bare element. Deeper descendants such as gradeunits/x keep
        // their slash and match no case below, so they are ignored.
        switch(localPath)
        {
            case "":
                // Nothing is reset on the element's own tags, so values from an earlier
                // displaysettings element stay until a child overwrites them.
                switch(params.reason)
                {
                    case StartTag:
                        break;

                    case EndTag:
                        break;
                }
                break;

            default:
                // Children are handled only through their character data, and their own start and
                // end tags pass through with no effect.
                if(params.reason == ElementHandlerParams.Reason.Text)
                {
                    // Fields are assigned directly on the object the job returns, fetched again
                    // for each text event.
                    DisplaySettings settings = mDstJob.getDisplaySettings();

                    switch(localPath)
                    {
                        case "gradeunits":
                            // Lowercasing with Locale.ENGLISH gives case-insensitive matching that
                            // does not depend on the device locale, so "Percentage" and
                            // "PERCENTAGE" both reach the percentage case. Any unlisted text
                            // overwrites an earlier value with NotSpecified, so the last
                            // occurrence always wins.
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "ratioriserun":
                                    settings.GradeUnit = GradeUnit.RatioRiseRun;
                                    break;

                                case "percentage":
                                    settings.GradeUnit = GradeUnit.Percentage;
                                    break;

                                case "angle":
                                    settings.GradeUnit = GradeUnit.Angle;
                                    break;

                                case "ratiorunrise":
                                    settings.GradeUnit = GradeUnit.RatioRunRise;
                                    break;

                                default:
                                    settings.GradeUnit = GradeUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "azimuthformat":
                            // Only the single azimuth spelling is recognised, and every other
                            // value is stored as NotSpecified.
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "azimuth":
                                    settings.AzimuthFormat = AzimuthFormat.Azimuth;
                                    break;

                                default:
                                    settings.AzimuthFormat = AzimuthFormat.NotSpecified;
                                    break;
                            }
                            break;

                        case "pressureunits":
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                // Matching happens on the lowercased copy, so a document writing
                                // mmHg or MMHG reaches this case, while the stored constant keeps
                                // its own spelling.
                                case "mmhg":
                                    settings.PressureUnit = PressureUnit.mmHg;
                                    break;

                                case "millibar":
                                    settings.PressureUnit = PressureUnit.MilliBar;
                                    break;

                                case "inchhg":
                                    settings.PressureUnit = PressureUnit.InchHg;
                                    break;

                                default:
                                    settings.PressureUnit = PressureUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "angleunits":
                            // Five spellings are accepted, and the DMS and decimal forms here are
                            // separate from the latitude/longitude unit handled further down.
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "dmsdegrees":
                                    settings.AngleUnit = AngleUnit.DMSDegrees;
                                    break;

                                case "gons":
                                    settings.AngleUnit = AngleUnit.Gons;
                                    break;

                                case "mils":
                                    settings.AngleUnit = AngleUnit.Mils;
                                    break;

                                case "quadrantbearings":
                                    settings.AngleUnit = AngleUnit.QuadrantBearings;
                                    break;

                                case "decimaldegrees":
                                    settings.AngleUnit = AngleUnit.DecimalDegrees;
                                    break;

                                default:
                                    settings.AngleUnit = AngleUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "coordinateorder":
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                // Two spellings lead to each order: x-y-z is stored as
                                // EastNorthElevation and y-x-z as NorthEastElevation, the same as
                                // their named forms. That makes x the east axis and y the north
                                // axis.
                                case "x-y-z":
                                    settings.CoordinateOrder = CoordinateOrder.EastNorthElevation;
                                    break;

                                case "north-east-elevation":
                                    settings.CoordinateOrder = CoordinateOrder.NorthEastElevation;
                                    break;

                                case "y-x-z":
                                    settings.CoordinateOrder = CoordinateOrder.NorthEastElevation;
                                    break;

                                case "east-north-elevation":
                                    settings.CoordinateOrder = CoordinateOrder.EastNorthElevation;
                                    break;

                                default:
                                    settings.CoordinateOrder = CoordinateOrder.NotSpecified;
                                    break;
                            }
                            break;

                        case "areaunits":
                            // Square US survey feet and square feet are distinct constants, each
                            // matched on its full lowercased name.
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "hectares":
                                    settings.AreaUnit = AreaUnit.Hectares;
                                    break;

                                case "acres":
                                    settings.AreaUnit = AreaUnit.Acres;
                                    break;

                                case "squaremetres":
                                    settings.AreaUnit = AreaUnit.SquareMetres;
                                    break;

                                case "squareussurveyfeet":
                                    settings.AreaUnit = AreaUnit.SquareUSSurveyFeet;
                                    break;

                                case "squarefeet":
                                    settings.AreaUnit = AreaUnit.SquareFeet;
                                    break;

                                case "squaremiles":
                                    settings.AreaUnit = AreaUnit.SquareMiles;
                                    break;

                                default:
                                    settings.AreaUnit = AreaUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "temperatureunits":
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "fahrenheit":
                                    settings.TemperatureUnit = TemperatureUnit.Fahrenheit;
                                    break;

                                case "celsius":
                                    settings.TemperatureUnit = TemperatureUnit.Celsius;
                                    break;

                                default:
                                    settings.TemperatureUnit = TemperatureUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "latitudelongitudeunits":
                            // This choice is independent of angleunits, so angles and geographic
                            // coordinates can use different formats.
                            switch(params.text.toLowerCase(Locale.ENGLISH))
                            {
                                case "dmsdegrees":
                                    settings.LatitudeLongitudeUnit = LatitudeLongitudeUnit.DMSDegrees;
                                    break;

                                case "decimaldegrees":
                                    settings.LatitudeLongitudeUnit = LatitudeLongitudeUnit.DecimalDegrees;
                                    break;

                                default:
                                    settings.LatitudeLongitudeUnit = LatitudeLongitudeUnit.NotSpecified;
                                    break;
                            }
                            break;

                        case "heightunits":
                            // Unlike the switches above, length units go to LengthUnit.parse with
                            // the raw text rather than the lowercased copy, so any case handling
                            // is that method's own. The same call fills both height and distance.
                            settings.HeightUnit = LengthUnit.parse(params.text);
                            break;

                        case "distanceunits":
                            settings.DistanceUnit = LengthUnit.parse(params.text);
                            break;

                        case "volumeunits":
                            settings.VolumeUnit = VolumeUnit.NotSpecified;
                            break;

                        case "stationingformat":
                            // The text is kept verbatim, case included, as a free-form string.
                            settings.StationingFormat = params.text;
                            break;
                    }
                }
                break;
        }

        // Success is returned for every path and reason, including unknown children and
        // unrecognised values, so odd display settings never abort the parse.
        return XmlHandling.HandlingResult.Success;
    }

    /**
     * Lowercase path of the element this handler owns; its length plus one is the index where
     * child names begin.
     */
    private final String MyPath = "jobfile/environment/displaysettings";
    private final Job mDstJob;
}
