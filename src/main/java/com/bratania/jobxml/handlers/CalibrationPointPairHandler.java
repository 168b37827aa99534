/*
 * Builds calibration point pairs from XML parse events and adds each finished pair to the
 * destination job's coordinate system. The start tag of the pair element creates a pending pair.
 * Text events for the dimension, WGS84 point name and grid point name children fill it in. The end
 * tag appends the pair to the job's calibration pair list and clears it. The pending pair is the
 * only state carried between calls, so child text that arrives with no pending pair is dropped.
 */
package com.bratania.jobxml.handlers;

public final class CalibrationPointPairHandler implements com.bratania.cubebasedefs.xml.IXMLElementHandler {

    @androidx.annotation.NonNull
    private final java.lang.String MyPath = "jobfile/environment/coordinatesystem/calibrationpointpairs/calibrationpointpair";

    @androidx.annotation.NonNull
    private final com.bratania.jobxml.Job mDstJob;
    @androidx.annotation.Nullable
    protected com.bratania.jobxml.CalibrationPointPair mPendingPointPair;

    public CalibrationPointPairHandler(@androidx.annotation.NonNull final com.bratania.jobxml.Job dst_job)
    {

        this.mDstJob = dst_job;
        this.mPendingPointPair = null;

    }

    /**
     * Splits the event's path into the part after MyPath and routes on that part. When strFullPath
     * equals MyPath, min clamps the start index to the string length and the suffix is empty. When
     * it is MyPath plus "/gridpointname", the suffix is "gridpointname". The method returns
     * Success whatever the input.
     */
    @Override
    public final com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult handle(
            @androidx.annotation.NonNull final com.bratania.cubebasedefs.xml.IXMLElementHandler.IXMLElementHandlerParams eh_params
            )
    {


        // the extra character skips the '/' separating this path from child elements
        final java.lang.String strPathSuffix = eh_params.strFullPath.substring(
                java.lang.Math.min(eh_params.strFullPath.length(),this.MyPath.length() + 1));


        boolean bStructurePathFound = false;
        switch (strPathSuffix) {
            case "":
                switch (eh_params.reason) {
                    case StartTag:
                        bStructurePathFound = true;
                        this.mPendingPointPair = new com.bratania.jobxml.CalibrationPointPair();
                        break;
                    case EndTag:
                        bStructurePathFound = true;
                        // The null check keeps an end tag with no matching start tag from adding
                        // anything. Clearing the field afterwards stops later stray child text
                        // from changing a pair that is already in the job.
                        if (this.mPendingPointPair != null) {
                            this.mDstJob.getCoordinateSystem().getCalibrationPointPairs().addPointPair(this.mPendingPointPair);
                            this.mPendingPointPair = null;
                        }
                        break;

                    case Text:
                    default:
                        break;
                }



        }

        // Child text is handled only for Text events. Text directly at the pair path has an empty
        // suffix and matches no case below, and start or end tags of child elements are ignored.
        if(!bStructurePathFound && eh_params.reason == com.bratania.cubebasedefs.xml.IXMLElementHandler.IXMLElementHandlerParams.Reason.Text)
        {
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String dimension_upper_path = "dimension";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String wgs84point_upper_path = "wgs84pointname";
            @SuppressWarnings("SpellCheckingInspection") final java.lang.String gridpoint_upper_path = "gridpointname";

            switch (strPathSuffix)
            {
                case dimension_upper_path:
                    if(this.mPendingPointPair != null)
                    {
                        // Text is lowercased with the English locale before matching, so "3D" and
                        // "3d" both give ThreeD. Any other text, including an empty string, sets
                        // NotSpecified.
                        switch (eh_params.text.toLowerCase(java.util.Locale.ENGLISH))
                        {
                            case "1d":
                                this.mPendingPointPair.Dimension = com.bratania.jobxml.PointDimension.OneD;
                                break;
                            case "2d":
                                this.mPendingPointPair.Dimension = com.bratania.jobxml.PointDimension.TwoD;
                                break;
                            case "3d":
                                this.mPendingPointPair.Dimension = com.bratania.jobxml.PointDimension.ThreeD;
                                break;
                            default:
                                this.mPendingPointPair.Dimension = com.bratania.jobxml.PointDimension.NotSpecified;
                                break;
                        }
                    }
                    break;
                case wgs84point_upper_path:
                    if(this.mPendingPointPair != null)
                    {
                        // Names are stored exactly as received, so a repeated element overwrites
                        // the earlier value.
                        this.mPendingPointPair.WGS84PointName = eh_params.text;
                    }
                    break;
                case gridpoint_upper_path:
                    if(this.mPendingPointPair != null)
                    {
                        this.mPendingPointPair.GridPointName = eh_params.text;
                    }
                    break;



            }
        }

        return com.bratania.cubebasedefs.xml.XmlHandling.HandlingResult.Success;
    }


    @Override
    @androidx.annotation.NonNull
    public final java.lang.String getPath() { return this.MyPath; }

}
