/*
 * Copies the coordinate system settings of a job file from XML text events into the destination
 * job's coordinate system. handle strips its own path from each event's path to get a relative
 * suffix. For text events it looks the suffix up in one string switch, and each case writes a
 * single field of the local site, horizontal adjustment, ellipsoid, datum, projection or vertical
 * adjustment. No state is kept between calls: each text event updates the job directly, and a
 * repeated element overwrites the earlier value. Start and end tags of the coordinate system
 * element itself are recognised but trigger no work.
 */
package com.bratania.jobxml.handlers;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.jobxml.DatumType;

public final class CoordinateSystemHandler implements com.bratania.cubebasedefs.xml.IXMLElementHandler {

    @androidx.annotation.NonNull
    private final java.lang.String MyPath = "jobfile/environment/coordinatesystem";

    @androidx.annotation.NonNull
    private final com.bratania.jobxml.Job mDstJob;

    public CoordinateSystemHandler(@androidx.annotation.NonNull final com.bratania.jobxml.Job dst_job)
    {

        this.mDstJob = dst_job;

    }

    /**
     * Handles one parse event. The suffix is cut as in the calibration pair handler. For
     * strFullPath "jobfile/environment/coordinatesystem/datum/scale", MyPath is 36 characters
     * long, the start index is 37 and the suffix is "datum/scale". The method returns Success
     * whatever the suffix or text.
     */
    @Override
    public final com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult handle(
            @androidx.annotation.NonNull final com.bratania.cubebasedefs.xml.IXMLElementHandler.IXMLElementHandlerParams eh_params
            )
    {


        // the extra character skips the '/' separating this path from child elements
        final java.lang.String strPathSuffix = eh_params.strFullPath.substring(
                java.lang.Math.min(eh_params.strFullPath.length(),this.MyPath.length() + 1));


        // Only start and end tags of the coordinate system element itself set this flag, and
        // nothing is created or stored for them. Text directly at the element leaves the flag
        // false, but its empty suffix matches no case below.
        boolean bStructurePathFound = false;
        switch (strPathSuffix) {
            case "":
                switch (eh_params.reason) {
                    case StartTag:
                        bStructurePathFound = true;
                        break;
                    case EndTag:
                        bStructurePathFound = true;
                        break;
                    case Text:
                        break;
                    default:
                        break;
                }



        }

        // The text branch runs only for Text events. Start and end tags of child elements such as
        // projection or datum are passed over entirely.
        if(!bStructurePathFound && eh_params.reason == com.bratania.cubebasedefs.xml.IXMLElementHandler.IXMLElementHandlerParams.Reason.Text)
        {
            // The coordinate system is fetched once per text event and shared by every case below.
            final com.bratania.jobxml.CoordinateSystem cs = mDstJob.getCoordinateSystem();

            // These are final locals initialised with constant expressions, which makes them
            // constant variables that Java accepts as string case labels. Each is a path relative
            // to the coordinate system element. A label that is not a compile-time constant would
            // not compile as a case.
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String localsite_upper_path = "localsite/";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String centrallongitude_upper_path = "projection/centrallongitude";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String scale_upper_path = "projection/scale";
            final java.lang.String falseeasting_upper_path = "projection/falseeasting";
            final java.lang.String shiftgrid_upper_path = "projection/shiftgridfilename";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String applysealevelcorr_upper_path = "projection/applysealevelcorrection";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String centrallatitude_upper_path = "projection/centrallatitude";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String southazimuth_upper_path = "projection/southazimuth";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String falsenorthing_upper_path = "projection/falsenorthing";
            final java.lang.String gridorientation_upper_path = "projection/gridorientation";
            final java.lang.String projection_type_upper_path = "projection/type";
            final java.lang.String horiz_adj_type_upper_path = "horizontaladjustment/type";
            final java.lang.String horiz_adj_origin_north_upper_path = "horizontaladjustment/originnorth";
            final java.lang.String horiz_adj_origin_east_upper_path = "horizontaladjustment/origineast";
            final java.lang.String horiz_adj_translation_east_upper_path = "horizontaladjustment/translationeast";
            final java.lang.String horiz_adj_translation_north_upper_path = "horizontaladjustment/translationnorth";
            final java.lang.String horiz_adj_scale_factor_upper_path = "horizontaladjustment/scalefactor";
            final java.lang.String horiz_adj_rotation_upper_path = "horizontaladjustment/rotation";
            final java.lang.String ellipsoid_earth_radius_upper_path = "ellipsoid/earthradius";
            final java.lang.String ellipsoid_flattening_upper_path = "ellipsoid/flattening";
            final java.lang.String datum_type_upper_path = "datum/type";
            final java.lang.String datum_earth_radius_upper_path = "datum/earthradius";
            final java.lang.String datum_flattening_upper_path = "datum/flattening";
            final java.lang.String datum_translationx_upper_path = "datum/translationx";
            final java.lang.String datum_translationy_upper_path = "datum/translationy";
            final java.lang.String datum_translationz_upper_path = "datum/translationz";
            final java.lang.String datum_rotationx_upper_path = "datum/rotationx";
            final java.lang.String datum_rotationy_upper_path = "datum/rotationy";
            final java.lang.String datum_rotationz_upper_path = "datum/rotationz";
            final java.lang.String datum_scale_upper_path = "datum/scale";
            final java.lang.String datum_direction_upper_path = "datum/direction";
            final java.lang.String verticaladjustment_type_upper_path = "verticaladjustment/type";
            final java.lang.String verticaladjustment_origin_east_upper_path = "verticaladjustment/origineast";
            final java.lang.String verticaladjustment_origin_north_upper_path = "verticaladjustment/originnorth";
            final java.lang.String verticaladjustment_slope_east_per_unit_upper_path = "verticaladjustment/slopeeastperunit";
            final java.lang.String verticaladjustment_slope_north_per_unit_upper_path = "verticaladjustment/slopenorthperunit";
            final java.lang.String verticaladjustment_constant_adjustment_upper_path = "verticaladjustment/constantadjustment";

            // Concatenating constant variables gives another constant, so these also work as case
            // labels. localsite_upper_path ends with a slash, which gives for example
            // "localsite/type".
            final java.lang.String localsite_type_upper_path = localsite_upper_path + "type";
            final java.lang.String localsite_lat_upper_path = localsite_upper_path + "projectlocationlatitude";
            final java.lang.String localsite_lon_upper_path = localsite_upper_path + "projectlocationlongitude";
            final java.lang.String localsite_h_upper_path = localsite_upper_path + "projectlocationheight";

            // Matching is exact and case-sensitive on the suffix, which is never case-folded. A
            // suffix such as "Datum/Scale" matches no label, and its text is ignored, as is text
            // for any path not listed above.
            switch (strPathSuffix) {
                case localsite_type_upper_path:
                    // All enumerated fields follow one pattern. The text is lowercased with the
                    // English locale, so locale rules such as the Turkish dotless i cannot change
                    // the result, and then compared with one or two known tokens. Any other text,
                    // including an empty string, stores NotSpecified, so an unrecognised value
                    // replaces an earlier recognised one.
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "grid":
                            cs.getLocalSite().Type = com.bratania.jobxml.LocalSiteType.Grid;
                            break;
                        default:
                            cs.getLocalSite().Type = com.bratania.jobxml.LocalSiteType.NotSpecified;
                            break;
                    }
                    break;
                case localsite_lat_upper_path:
                    // Numeric fields pass their current value together with the text to ProgramHelpers.parseDouble
                    // and store whatever it returns.
                    cs.getLocalSite().ProjectLocationLatitude = ProgramHelpers.parseDouble(
                            cs.getLocalSite().ProjectLocationLatitude,
                            eh_params.text
                            );
                    break;
                case localsite_lon_upper_path:
                    cs.getLocalSite().ProjectLocationLongitude = ProgramHelpers.parseDouble(
                            cs.getLocalSite().ProjectLocationLongitude,
                            eh_params.text
                            );
                    break;
                case localsite_h_upper_path:
                    cs.getLocalSite().ProjectLocationHeight = ProgramHelpers.parseDouble(
                            cs.getLocalSite().ProjectLocationHeight,
                            eh_params.text
                            );
                    break;

                case horiz_adj_type_upper_path:
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "planeadjustment":
                            cs.getHorizontalAdjustment().Type = com.bratania.jobxml.HorizontalAdjustmentType.PlaneAdjustment;
                            break;
                        default:
                            cs.getHorizontalAdjustment().Type = com.bratania.jobxml.HorizontalAdjustmentType.NotSpecified;
                    }
                    break;
                // The horizontal adjustment keeps east values in X and north values in Y of its
                // Origin and Translation points. Each component is read with its getter, passed to
                // parseDouble as the current value and written back with its setter, so the other
                // component stays as it was.
                case horiz_adj_origin_east_upper_path:
                    cs.getHorizontalAdjustment().Origin.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getHorizontalAdjustment().Origin.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case horiz_adj_origin_north_upper_path:
                    cs.getHorizontalAdjustment().Origin.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getHorizontalAdjustment().Origin.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                case horiz_adj_translation_east_upper_path:
                    cs.getHorizontalAdjustment().Translation.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getHorizontalAdjustment().Translation.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case horiz_adj_translation_north_upper_path:
                    cs.getHorizontalAdjustment().Translation.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getHorizontalAdjustment().Translation.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                // ScaleFactor and RotationDeg are plain fields, updated by direct assignment of
                // the parseDouble result.
                case horiz_adj_scale_factor_upper_path:
                    cs.getHorizontalAdjustment().ScaleFactor = ProgramHelpers.parseDouble(
                            cs.getHorizontalAdjustment().ScaleFactor,
                            eh_params.text
                            );
                    break;
                case horiz_adj_rotation_upper_path:
                    cs.getHorizontalAdjustment().RotationDeg = ProgramHelpers.parseDouble(
                            cs.getHorizontalAdjustment().RotationDeg,
                            eh_params.text
                            );
                    break;

                // The ellipsoid and the datum each hold their own EarthRadius and Flattening. The
                // prefix, ellipsoid/ or datum/, decides which object is written.
                case ellipsoid_earth_radius_upper_path:
                    cs.getEllipsoid().EarthRadius = ProgramHelpers.parseDouble(
                            cs.getEllipsoid().EarthRadius,
                            eh_params.text
                            );
                    break;
                case ellipsoid_flattening_upper_path:
                    cs.getEllipsoid().Flattening = ProgramHelpers.parseDouble(
                            cs.getEllipsoid().Flattening,
                            eh_params.text
                            );
                    break;


                // Two datum types are recognised, "threeparameter" and "sevenparameter". This case
                // sets only Type and leaves the translation, rotation and scale fields as they
                // are.
                case datum_type_upper_path:
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "threeparameter":
                            cs.getDatum().Type = DatumType.ThreeParameter;
                            break;
                        case "sevenparameter":
                            cs.getDatum().Type = DatumType.SevenParameter;
                            break;
                        default:
                            cs.getDatum().Type = DatumType.NotSpecified;
                    }
                    break;
                case datum_earth_radius_upper_path:
                    cs.getDatum().EarthRadius = ProgramHelpers.parseDouble(
                            cs.getDatum().EarthRadius,
                            eh_params.text
                            );
                    break;
                case datum_flattening_upper_path:
                    cs.getDatum().Flattening = ProgramHelpers.parseDouble(
                            cs.getDatum().Flattening,
                            eh_params.text
                            );
                    break;
                // Datum translation and rotation are three-component points. The x, y and z in the
                // element name map directly to X, Y and Z, and each component is updated alone
                // through its getter and setter.
                case datum_translationx_upper_path:
                    cs.getDatum().Translation.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().Translation.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_translationy_upper_path:
                    cs.getDatum().Translation.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().Translation.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_translationz_upper_path:
                    cs.getDatum().Translation.setZ(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().Translation.getZ(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_rotationx_upper_path:
                    cs.getDatum().RotationDeg.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().RotationDeg.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_rotationy_upper_path:
                    cs.getDatum().RotationDeg.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().RotationDeg.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_rotationz_upper_path:
                    cs.getDatum().RotationDeg.setZ(
                            ProgramHelpers.parseDouble(
                                    cs.getDatum().RotationDeg.getZ(),
                                    eh_params.text
                            )
                    );
                    break;
                case datum_scale_upper_path:
                    cs.getDatum().Scale = ProgramHelpers.parseDouble(
                            cs.getDatum().Scale,
                            eh_params.text
                            );
                    break;
                // Only "wgs84tolocal" is recognised as a direction.
                case datum_direction_upper_path:
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "wgs84tolocal":
                            cs.getDatum().Direction = com.bratania.jobxml.DatumDirection.WGS84ToLocal;
                            break;
                        default:
                            cs.getDatum().Direction = com.bratania.jobxml.DatumDirection.NotSpecified;
                    }
                    break;

                // Projection fields mix value types. Numbers go through parseDouble, the shift
                // grid file name is stored as text, and two flags are read as booleans.
                case centrallongitude_upper_path:
                    cs.getProjection().CentralLongitude = ProgramHelpers.parseDouble(
                            cs.getProjection().CentralLongitude,
                            eh_params.text
                            );
                    break;
                case scale_upper_path:
                    cs.getProjection().Scale = ProgramHelpers.parseDouble(
                            cs.getProjection().Scale,
                            eh_params.text
                            );
                    break;
                case falseeasting_upper_path:
                    cs.getProjection().FalseEasting = ProgramHelpers.parseDouble(
                            cs.getProjection().FalseEasting,
                            eh_params.text
                            );
                    break;
                case shiftgrid_upper_path:
                    // The text is stored unchanged, with no trimming or lowercasing.
                    cs.getProjection().ShiftGridFileName = eh_params.text;
                    break;
                // Only the text "true", in any letter case, gives true. "1", "yes" or " true" with
                // a leading space all give false.
                case applysealevelcorr_upper_path:
                    cs.getProjection().ApplySeaLevelCorrection = eh_params.text.equalsIgnoreCase("true");
                    break;
                case centrallatitude_upper_path:
                    cs.getProjection().CentralLatitude = ProgramHelpers.parseDouble(
                            cs.getProjection().CentralLatitude,
                            eh_params.text
                            );
                    break;
                case southazimuth_upper_path:
                    // SouthAzimuth is a boolean read the same way, so "TRUE" gives true and
                    // anything else gives false.
                    cs.getProjection().SouthAzimuth = eh_params.text.equalsIgnoreCase("true");
                    break;
                case falsenorthing_upper_path:
                    cs.getProjection().FalseNorthing = ProgramHelpers.parseDouble(
                            cs.getProjection().FalseNorthing,
                            eh_params.text
                            );
                    break;
                case gridorientation_upper_path:
                    // Only "increasingnortheast" is recognised, and the letter case of the text
                    // does not matter.
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "increasingnortheast":
                            cs.getProjection().GridOrientation = com.bratania.jobxml.GridOrientation.IncreasingNorthEast;
                            break;
                        default:
                            cs.getProjection().GridOrientation = com.bratania.jobxml.GridOrientation.NotSpecified;
                            break;
                    }
                    break;
                // Only transverse Mercator is recognised. For example, "TransverseMercator"
                // lowercases to "transversemercator" and matches.
                case projection_type_upper_path:
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "transversemercator":
                            cs.getProjection().Type = com.bratania.jobxml.ProjectionType.TransverseMercator;
                            break;
                        default:
                            cs.getProjection().Type = com.bratania.jobxml.ProjectionType.NotSpecified;
                    }
                    break;

                // Only "inclinedplane" is recognised for the vertical adjustment type.
                case verticaladjustment_type_upper_path:
                    switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH)) {
                        case "inclinedplane":
                            cs.getVerticalAdjustment().Type = com.bratania.jobxml.VerticalAdjustmentType.InclinedPlane;
                            break;
                        default:
                            cs.getVerticalAdjustment().Type = com.bratania.jobxml.VerticalAdjustmentType.NotSpecified;
                    }
                    break;
                // As with the horizontal adjustment, east values go to X and north values go to Y
                // of the Origin and Slope points, each updated one component at a time.
                case verticaladjustment_origin_east_upper_path:
                    cs.getVerticalAdjustment().Origin.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getVerticalAdjustment().Origin.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case verticaladjustment_origin_north_upper_path:
                    cs.getVerticalAdjustment().Origin.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getVerticalAdjustment().Origin.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                case verticaladjustment_slope_east_per_unit_upper_path:
                    cs.getVerticalAdjustment().Slope.setX(
                            ProgramHelpers.parseDouble(
                                    cs.getVerticalAdjustment().Slope.getX(),
                                    eh_params.text
                            )
                    );
                    break;
                case verticaladjustment_slope_north_per_unit_upper_path:
                    cs.getVerticalAdjustment().Slope.setY(
                            ProgramHelpers.parseDouble(
                                    cs.getVerticalAdjustment().Slope.getY(),
                                    eh_params.text
                            )
                    );
                    break;
                // ConstantAdjustment is a plain field, updated like the other scalar values.
                case verticaladjustment_constant_adjustment_upper_path:
                    cs.getVerticalAdjustment().ConstantAdjustment = ProgramHelpers.parseDouble(
                            cs.getVerticalAdjustment().ConstantAdjustment,
                            eh_params.text
                            );
                    break;




            }
        }

        // Success is returned for every event, so this handler never reports a failure to its
        // caller.
        return com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult.Success;
    }


    /**
     * This path is the same string whose length cuts the suffix in handle, so changing it changes
     * every suffix the switch sees.
     */
    @Override
    @androidx.annotation.NonNull
    public final java.lang.String getPath() { return this.MyPath; }

}
