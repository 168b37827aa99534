/*
 * Converts between geodetic latitude/longitude in radians and projected easting/northing with
 * Lambert conformal conic formulas, on an ellipsoid given by its semi-major axis and eccentricity
 * squared. Callers fill a mutable parameter object, call project or unproject, then read the
 * result fields written back into that same object. Both methods choose between a
 * two-standard-parallel form, where the cone constant comes from the two parallels, and a
 * one-parallel form, where it comes from the origin latitude and the scale factor is applied. The
 * inverse recomputes the same constants as the forward path, then recovers latitude by fixed-point
 * iteration.
 */
package com.bratania.stxrefsys.projections;

import com.bratania.stxrefsys.ellipsoid.Ellipsoid;

/**
 * Holds only static methods; all state travels in the parameter objects.
 */
public final class LambertConformalConic {

    /**
     * Forward parameters: the caller sets ellipsoid, latRad, lonRad and the projection constants,
     * then project fills easting and northing; scaleFactor is read only when the two standard
     * parallels coincide.
     */
    public static final class ConicForwardInput {
        /** Tipo de elipsoide */
        public Ellipsoid ellipsoid;
        /** Latitud a proyectar (RADIANES) */
        public double latRad;
        /** Longitud a proyectar (RADIANES) */
        public double lonRad;
        /** Primer paralelo estándar (RADIANES) */
        public double latStdParallel1Rad;
        /** Segundo paralelo estándar (RADIANES) */
        public double latStdParallel2Rad;
        /** Latitud del origen falso (RADIANES)*/
        public double latOfFalseOriginRad;
        /** Longitud del origen falso (RADIANES)*/
        public double lonOfFalseOriginRad;
        /** Factor de escala */
        public double scaleFactor;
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
     * Inverse parameters: easting and northing go in and unproject writes latRad and lonRad; the
     * remaining fields must match those used in the forward projection to get the same point back.
     */
    public static final class ConicInverseInput {
        /** Tipo de elipsoide */
        public Ellipsoid ellipsoid;
        /** Este (Entrada)*/
        public double easting;
        /** Norte (Entrada)*/
        public double northing;
        /** Primer paralelo estándar (RADIANES) */
        public double latStdParallel1Rad;
        /** Segundo paralelo estándar (RADIANES) */
        public double latStdParallel2Rad;
        /** Latitud del origen falso (RADIANES)*/
        public double latOfFalseOriginRad;
        /** Longitud del origen falso (RADIANES)*/
        public double lonOfFalseOriginRad;
        /** Factor de escala */
        public double scaleFactor;
        /** Falso este */
        public double falseEasting;
        /** Falso norte */
        public double falseNorthing;
        /** Latitud a proyectar (RADIANES) (Salida) */
        public double latRad;
        /** Longitud a proyectar (RADIANES) (Salida) */
        public double lonRad;
    }

    /**
     * Lambert Conformal Conic projection and transformation
     *
     * @param lccInput Parametros de la proyección
     *                 Todos los parámetros deben esas presentes en la clase lcc, el resultado se escribe en este mismo objeto
     */
    public static void project(final ConicForwardInput lccInput) {

        // Parallels closer than 1e-10 rad count as one, e.g. 40° and 40° take the else branch; the
        // two-parallel formula for n would otherwise divide by log(t1) − log(t2), which is zero
        // there.
        final boolean em = Math.abs(lccInput.latStdParallel1Rad - lccInput.latStdParallel2Rad) < 1.e-10 ? true : false;

        if (!em) { // two standard parallels
            final double a = lccInput.ellipsoid.semiMajorAxis;
            final double f = lccInput.ellipsoid.eccentricitySquared;
            // c is the square root of the eccentricity squared and appears in every t term.
            final double c = Math.sqrt(f);

            double phi1 = lccInput.latStdParallel1Rad;
            double phi2 = lccInput.latStdParallel2Rad;
            double phi0 = lccInput.latOfFalseOriginRad;
            double lam0 = lccInput.lonOfFalseOriginRad;
            final double FE = lccInput.falseEasting;
            final double FN = lccInput.falseNorthing;
            final double phi = lccInput.latRad;
            final double lam = lccInput.lonRad;

            // m is cos φ divided by sqrt(1 − e² sin² φ); with f = 0 it reduces to cos φ.
            double m1 = Math.cos(phi1) / Math.sqrt(1 - (f * Math.sin(phi1) * Math.sin(phi1)));
            double m2 = Math.cos(phi2) / Math.sqrt(1 - (f * Math.sin(phi2) * Math.sin(phi2)));
            // t falls toward zero as latitude nears the north pole; with f = 0 it is tan(π/4 −
            // φ/2), so φ = 0 gives t = 1.
            double t1 = Math.tan(Math.PI / 4 - (phi1 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi1)) / (1 + c * Math.sin(phi1))), c / 2);
            double t2 = Math.tan(Math.PI / 4 - (phi2 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi2)) / (1 + c * Math.sin(phi2))), c / 2);
            double t0 = Math.tan(Math.PI / 4 - (phi0 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi0)) / (1 + c * Math.sin(phi0))), c / 2);
            double t = Math.tan(Math.PI / 4 - (phi / 2)) /
                    Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), c / 2);

            // Cone constant from the two parallels; its sign follows the hemisphere of the
            // parallels, and unproject uses that sign when it forms r.
            double n = (Math.log(m1) - Math.log(m2)) / (Math.log(t1) - Math.log(t2));

            // F already includes a, so r and r0 come out in the ellipsoid's length units;
            // scaleFactor is not applied in this branch.
            double F = (1 / n) * (m1 / Math.pow(t1, n)) * a;
            // r is the radius from the cone apex to the point; r0 is the radius to the false
            // origin.
            double r = F * Math.pow(t, n);
            double r0 = F * Math.pow(t0, n);
            // The longitude offset is scaled by n, e.g. n = 0.5 and lam − lam0 = 0.2 rad give θ =
            // 0.1.
            double theta = n * (lam - lam0);

            final double easting = FE + (r * Math.sin(theta));
            // At the false origin r = r0 and θ = 0, so the result is exactly (FE, FN).
            final double northing = FN + (r0 - (r * Math.cos(theta)));

            lccInput.easting = easting;
            lccInput.northing = northing;

        } else { // one standard parallel
            final double a = lccInput.ellipsoid.semiMajorAxis;
            final double f = lccInput.ellipsoid.eccentricitySquared;
            final double c = Math.sqrt(f);

            final double phi0 = lccInput.latOfFalseOriginRad;
            final double lam0 = lccInput.lonOfFalseOriginRad;
            final double k0 = lccInput.scaleFactor;
            final double FE = lccInput.falseEasting;
            final double FN = lccInput.falseNorthing;
            final double phi = lccInput.latRad;
            final double lam = lccInput.lonRad;

            final double m0 = Math.cos(phi0) / Math.sqrt(1 - (f * Math.sin(phi0) * Math.sin(phi0)));
            final double t0 = Math.tan(Math.PI / 4 - (phi0 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi0)) / (1 + c * Math.sin(phi0))), c / 2);
            final double t = Math.tan(Math.PI / 4 - (phi / 2)) /
                    Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), c / 2);
            // With a single parallel the cone constant is sin φ0, e.g. φ0 = 30° gives n = 0.5; φ0
            // = 0 gives n = 0 and an infinite F.
            final double n = Math.sin(phi0);
            // Unlike the two-parallel branch, F here excludes a and k0, which r and r0 multiply in
            // explicitly.
            final double F = m0 / (n * Math.pow(t0, n));
            final double r = F * a * Math.pow(t, n) * k0;
            final double r0 = F * a * Math.pow(t0, n) * k0;

            final double theta = n * (lam - lam0);

            final double easting = FE + (r * Math.sin(theta));
            final double northing = FN + (r0 - (r * Math.cos(theta)));

            lccInput.easting = easting;
            lccInput.northing = northing;
        }
    }

    /**
     * Lambert Conformal Conic projection and transformation (Inverse)
     *
     * @param lccInput Parametros de la proyección
     *                 Todos los parámetros deben esas presentes en la clase lcc, el resultado se escribe en este mismo objeto
     */
    public static void unproject(final ConicInverseInput lccInput) {

        // Same 1e-10 rad test as project, so for the same parameters both directions take the
        // matching branch.
        final boolean em = Math.abs(lccInput.latStdParallel1Rad - lccInput.latStdParallel2Rad) < 1.e-10 ? true : false;

        // Both branches overwrite these before they are stored.
        double phi = 0;
        double lam = 0;

        if (!em) { //two standard parallels
            final double a = lccInput.ellipsoid.semiMajorAxis;
            final double f = lccInput.ellipsoid.eccentricitySquared;
            final double c = Math.sqrt(f);

            final double phi1 = lccInput.latStdParallel1Rad;
            final double phi2 = lccInput.latStdParallel2Rad;
            final double phi0 = lccInput.latOfFalseOriginRad;
            final double lam0 = lccInput.lonOfFalseOriginRad;
            final double FE = lccInput.falseEasting;
            final double FN = lccInput.falseNorthing;
            final double este = lccInput.easting;
            final double norte = lccInput.northing;

            final double m1 = Math.cos(phi1) / Math.sqrt(1 - (f * Math.sin(phi1) * Math.sin(phi1)));
            final double m2 = Math.cos(phi2) / Math.sqrt(1 - (f * Math.sin(phi2) * Math.sin(phi2)));
            final double t1 = Math.tan(Math.PI / 4 - (phi1 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi1)) / (1 + c * Math.sin(phi1))), c / 2);
            final double t2 = Math.tan(Math.PI / 4 - (phi2 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi2)) / (1 + c * Math.sin(phi2))), c / 2);
            final double t0 = Math.tan(Math.PI / 4 - (phi0 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi0)) / (1 + c * Math.sin(phi0))), c / 2);

            final double n = (Math.log(m1) - Math.log(m2)) / (Math.log(t1) - Math.log(t2));
            final double F = (1 / n) * (m1 / Math.pow(t1, n)) * a;
            final double r0 = F * Math.pow(t0, n);

            final double x = este - FE;
            // y is measured from the cone apex: at the false origin x = 0 and y = r0.
            final double y = r0 - (norte - FN);

            final double th = lccInput.easting - FE;
            final double th2 = r0 - (lccInput.northing - FN);

            // Radius from the apex, computed from the same differences as x and y.
            final double r2 = StrictMath.sqrt((th * th) + (th2 * th2));
            // For negative n, F is negative too, so giving r the sign of n keeps r/F positive and
            // the fractional power defined.
            final double r = n < 0 ? r2 * -1 : r2; // r = sgn n * sqrt (x2 + (r0 - y)2)
            // t inverts r = F·t^n; t = 1 then gives a spherical latitude of π/2 − 2·atan(1) = 0.
            final double t = Math.pow((r / F), (1 / n));
            phi = (Math.PI / 2) - (2 * Math.atan(t));

            // Starts from the spherical guess, and each pass reapplies the ellipsoid correction
            // using the latest phi; the loop ends when two successive values differ by at most
            // 1e-16 or after 10 further passes, whichever comes first.
            double phi1Inverse = (Math.PI / 2) -
                    (2 * Math.atan(t * Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), (c / 2))));
            int i = 0;
            while (Math.abs(phi - phi1Inverse) > 1e-16 && i < 10) {
                phi = phi1Inverse;
                phi1Inverse = (Math.PI / 2) -
                        (2 * Math.atan(t * Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), (c / 2))));
                i++;
            }
            phi = phi1Inverse;
            // Longitude comes from atan(x/y), which lies in (−π/2, π/2), divided by n and shifted
            // back by lam0.
            lam = (Math.atan(x / y) / n) + lam0;
        } else { //one standard parallel
            final double a = lccInput.ellipsoid.semiMajorAxis;
            final double f = lccInput.ellipsoid.eccentricitySquared;
            final double c = Math.sqrt(f);

            final double phi0 = lccInput.latOfFalseOriginRad;
            final double lam0 = lccInput.lonOfFalseOriginRad;
            final double k0 = lccInput.scaleFactor;
            final double FE = lccInput.falseEasting;
            final double FN = lccInput.falseNorthing;
            final double este = lccInput.easting;
            final double norte = lccInput.northing;

            final double m0 = Math.cos(phi0) / Math.sqrt(1 - (f * Math.sin(phi0) * Math.sin(phi0)));
            final double t0 = Math.tan(Math.PI / 4 - (phi0 / 2)) /
                    Math.pow(((1 - c * Math.sin(phi0)) / (1 + c * Math.sin(phi0))), c / 2);

            final double n = Math.sin(phi0);
            final double F = m0 / (n * Math.pow(t0, n));
            // r0 carries a and k0 here, matching the forward one-parallel branch.
            final double r0 = F * a * Math.pow(t0, n) * k0;

            final double x = este - FE;
            final double y = r0 - (norte - FN);
            // For negative n both differences are negated so that atan2 measures the angle the
            // same way as project.
            final double theta = n < 0 ? Math.atan2(-x, -y) : Math.atan2(x, y);
            // theta = arctan 2(x,y)
            final double th = lccInput.easting - FE;
            final double th2 = r0 - (lccInput.northing - FN);

            final double r2 = StrictMath.sqrt((th * th) + (th2 * th2));
            // r = sgn n * sqrt (x2 + (r0 - y)2)
            final double r = n < 0 ? r2 * -1 : r2;
            // Divides by F·a·k0 because this branch's F excludes a and k0.
            final double t = Math.pow((r / (F * a * k0)), (1 / n));
            phi = (Math.PI / 2) - (2 * Math.atan(t));

            double phi1 = (Math.PI / 2) -
                    (2 * Math.atan(t * Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), (c / 2))));
            int i = 0;
            // Same stopping rule as the two-parallel loop: a change of at most 1e-16 or 10 further
            // passes.
            while (Math.abs(phi - phi1) > 1e-16 && i < 10) {
                phi = phi1;
                phi1 = (Math.PI / 2) -
                        (2 * Math.atan(t * Math.pow(((1 - c * Math.sin(phi)) / (1 + c * Math.sin(phi))), (c / 2))));
                i++;
            }
            phi = phi1;
            // θ/n undoes θ = n(lam − lam0): θ = 0.1 with n = 0.5 gives lam0 + 0.2.
            lam = (theta / n) + lam0;
        }

        // The results overwrite latRad and lonRad on the caller's object.
        lccInput.latRad = phi;
        lccInput.lonRad = lam;
    }

}
