package com.bratania.stxrefsys.projections;

import com.bratania.stxrefsys.ellipsoid.Ellipsoid;

/**
 * Forward Transverse Mercator by series in A = cos(lat) · Δlon; no scale factor is applied, so
 * results are at unit scale on the central meridian.
 */
public final class TransverseMercator {

    public static final class TransverseMercatorInput {
        /** Tipo de elipsoide */
        public Ellipsoid ellipsoid;
        /** latitud (Radianes)  */
        public double latRad;
        /** longitud (Radianes)  */
        public double lonRad;
        /** Latitud  en el origen (Radianes) */
        public double latNaturalOriginRad;
        /** Meridiano central */
        public double lonCtrlMeridianRad;
        /** Falso este */
        public double falseEasting;
        /** Falso norte */
        public double falseNorthing;
        /** Este (Salida)*/
        public double easting;
        /** Norte (Salida)*/
        public double northing;
    }

    /**
     * Proyección de Transversa de Mercator
     * Todos los parámetros deben esas presentes en la clase tmInput, el resultado se escribe en este mismo objeto
     *
     * @param tmInput Parámetros de entrada del proyector la salida también se lee en el mismo objeto
     */
    public static void forward(final TransverseMercatorInput tmInput) {

        final double raxis = tmInput.ellipsoid.semiMajorAxis;
        final double prcntf = tmInput.ellipsoid.eccentricitySquared;
        // Radius of curvature in the prime vertical, a / sqrt(1 - e² sin² lat);
        // eccentricitySquared is used as e².
        final double Ef = raxis /
                Math.sqrt(1.0 - (Math.sin(tmInput.latRad) * (Math.sin(tmInput.latRad) * prcntf)));
        final double pla = tmInput.latRad;
        final double platn = tmInput.lonRad;
        final double pla2 = tmInput.latNaturalOriginRad;
        final double platn00 = tmInput.lonCtrlMeridianRad;

        final double p1 = prcntf * prcntf;
        // The longitude difference is taken as given, with no wrap at ±π, so both longitudes must
        // already be on the same side.
        final double p2 = Math.cos(pla) * (platn - platn00);
        final double p3 = p2 * p2;
        // tan^2 de la latitud
        final double p4 = Math.tan(pla) * Math.tan(pla);
        // e'² cos² lat, with e'² = e² / (1 - e²); for e² = 0.006694 this is about 0.00674 · cos²
        // lat.
        final double p6 = Math.cos(pla) * Math.cos(pla) * prcntf / (1.0 - prcntf);

        {
            // Arco de meridiano en la latitud
            final double p7 = (1.0 - ((1d / 4d) * prcntf) -
                    ((3d / 64d) * p1) -
                    ((5d / 256d) * p1 * prcntf)) *
                    pla;
            final double p8 = ((3d / 8d) * prcntf) +
                    ((3d / 32d) * p1) +
                    ((45d / 1024d) * p1 * prcntf);
            final double p9 = ((15d / 256d) * p1) +
                    ((45d / 1024d) * p1 * prcntf);
            final double p10 = ((35d / 3072d) * p1) * prcntf;
            // Meridian arc from the equator; with e² = 0 the sine terms vanish and this reduces to
            // a · lat.
            final double p11 = (p7 - p8 * Math.sin(2d * pla) + p9 * Math.sin(4d * pla) - p10 * Math.sin(6 * pla)) * raxis;
            // Arco de meridiano en la latitud del origen
            final double p12 = (1.0 - ((1d / 4d) * prcntf) -
                    ((3d / 64d) * p1) -
                    ((5d / 256d) * p1 * prcntf)) *
                    pla2;
            final double p13 = ((3d / 8d) * prcntf) +
                    ((3d / 32d) * p1) +
                    ((45d / 1024d) * p1 * prcntf);
            final double p14 = ((15d / 256d) * p1) +
                    ((45d / 1024d) * p1 * prcntf);
            final double p15 = ((35d / 3072d) * p1) * prcntf;
            // Northing is measured from the arc at the origin latitude, so a point on the central
            // meridian at that latitude gets exactly falseNorthing.
            final double rlt2 = (p12 - p13 * Math.sin(2d * pla2) + p14 * Math.sin(4d * pla2) - p15 * Math.sin(6 * pla2)) * raxis;

            final double c = p11 - rlt2 +
                    (Ef * Math.tan(pla)) *
                            ((p3 / 2d) +
                                    ((5d - p4 + (9d * p6) + (4d * p6 * p6)) * (p3 * p3) / 24d));

            // On the central meridian p2 is 0, so easting equals falseEasting.
            tmInput.easting = tmInput.falseEasting +
                    Ef * (p2 +
                            ((1d - p4 + p6) * p3 * p2 / 6d) +
                            ((5d - (18d * p4) + (p4 * p4) + (72d * p6) - (58d * prcntf / (1.0 - prcntf))) * (p3 * p3 * p2) / 120d));
            tmInput.northing = tmInput.falseNorthing + c;
        }

    }

}
