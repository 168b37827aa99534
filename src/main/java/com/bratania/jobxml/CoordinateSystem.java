/*
 * Holds the seven parts of a job's coordinate system, each created once with its defaults. Readers
 * and handlers fill them in place through the getters.
 */
package com.bratania.jobxml;

/** The coordinate system of a JobXML job. */
public class CoordinateSystem {
    /**
     * The parts are final and never replaced, so every caller of a getter gets the same instance.
     */
    private final Ellipsoid ellipsoid = new Ellipsoid();
    private final Datum datum = new Datum();
    private final JobXmlProjection projection = new JobXmlProjection();
    private final HorizontalAdjustment horizontal = new HorizontalAdjustment();
    private final JobXmlVerticalAdjustment vertical = new JobXmlVerticalAdjustment();
    private final LocalSite localSite = new LocalSite();
    private final CalibrationPointSet calibrationPairs = new CalibrationPointSet();

    /**
     * The getters return the live objects, not copies, so a change through them changes this
     * coordinate system.
     */
    public Ellipsoid getEllipsoid() { return ellipsoid; }
    public Datum getDatum() { return datum; }
    public JobXmlProjection getProjection() { return projection; }
    public HorizontalAdjustment getHorizontalAdjustment() { return horizontal; }
    public JobXmlVerticalAdjustment getVerticalAdjustment() { return vertical; }
    public LocalSite getLocalSite() { return localSite; }
    public CalibrationPointSet getCalibrationPointPairs() { return calibrationPairs; }
}
