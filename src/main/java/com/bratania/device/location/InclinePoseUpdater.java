/*
 * Feeds one attitude sample's gyro, accelerometer and two magnetometer readings into a single
 * shared incline-pose solver, then writes the solver's results back onto that same sample.
 * toPoseSensorData builds the solver input, and updatePose runs the solver with the previous yaw
 * and sets zenith, a normalized yaw and the level flag. Only for samples that report valid does it
 * also copy the solver's other yaw outputs, its x/y/h position and its stationary and
 * magnetic-interference flags. The solver is one static instance, so every call goes through the
 * same object and any state it keeps.
 */
package com.bratania.device.location;

public final class InclinePoseUpdater {
    /**
     * Shared by every call and by normalizeYaw; no locking is done around it here.
     */
    private static final library.geoposition.CInclinePosition inclineSensor = new library.geoposition.CInclinePosition();

    public static void updatePose(
            com.bratania.stxgnsscore.nmeaparser.geo.at.AttitudeSample entity,
            double prevYaw) {
        library.geoposition.Incline_PosePosition pose = inclineSensor.Position(
                toPoseSensorData(entity),
                prevYaw);

        // Zenith is the complement of the pole-to-horizontal angle: 60 gives a zenith of 30, and
        // 90 gives 0.
        entity.setZenith(90.0 - inclineSensor.GetAngleofPoletoHorizontal(entity.getPitch(), entity.getRoll()));
        entity.setYaw(normalizeYaw(entity.getPitch(), entity.getRoll(), pose.getYaw()));

        // This only ever sets the flag, so a sample that already has level true keeps it even when
        // x or y is 10 or more.
        if (Math.abs(pose.getx()) < 10.0d && Math.abs(pose.gety()) < 10.0d) {
            entity.setLevel(true);
        }

        // Zenith, yaw and level above are written for every sample; the remaining outputs are
        // copied only for valid ones.
        if (entity.isValid()) {
            entity.setYawOut(pose.getYaw());
            entity.setYaw2(pose.getYaw_2());
            entity.setYawY(pose.getYaw_Y());
            entity.setX(pose.getx());
            entity.setY(pose.gety());
            entity.setH(pose.geth());
            entity.setStationary(inclineSensor.IsStationary());
            entity.setMagInterference(inclineSensor.IsMagneticInterference());
        }
    }

    /**
     * Shifts the projected pole angle by 180 and wraps negatives up by 360: a projected 270 gives
     * 90, and 30 gives -150 + 360 = 210. Results down to -1E-6 are kept unwrapped, so a projected
     * angle a hair under 180 gives about 0, not 360.
     */
    public static double normalizeYaw(double pitch, double roll, double yaw) {
        double normalized = inclineSensor.GetAngleofPoleProject(pitch, roll, yaw) - 180.0d;
        return normalized < -1.0E-6d ? normalized + 360.0d : normalized;
    }

    /**
     * Makes a new input object on each call and copies pitch, roll, rot and the gyro,
     * accelerometer and both magnetometer triples field by field.
     */
    public static library.geoposition.Incline_PoseSensorData toPoseSensorData(
            com.bratania.stxgnsscore.nmeaparser.geo.at.AttitudeSample entity) {
        library.geoposition.Incline_PoseSensorData poseSensorData =
                new library.geoposition.Incline_PoseSensorData();
        poseSensorData.setPitch(entity.getPitch());
        poseSensorData.setRoll(entity.getRoll());
        poseSensorData.setRot(entity.getRot());
        poseSensorData.setGyro_x(entity.getGyroX());
        poseSensorData.setGyro_y(entity.getGyroY());
        poseSensorData.setGyro_z(entity.getGyroZ());
        poseSensorData.setAcc_x(entity.getAccX());
        poseSensorData.setAcc_y(entity.getAccY());
        poseSensorData.setAcc_z(entity.getAccZ());
        poseSensorData.setMag_x(entity.getMagX());
        poseSensorData.setMag_y(entity.getMagY());
        poseSensorData.setMag_z(entity.getMagZ());
        poseSensorData.setMag_x_2(entity.getMagX2());
        poseSensorData.setMag_y_2(entity.getMagY2());
        poseSensorData.setMag_z_2(entity.getMagZ2());
        return poseSensorData;
    }
}
