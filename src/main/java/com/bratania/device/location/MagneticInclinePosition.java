/*
 * Holds the magnetometer calibration for the incline solver it extends, as a single process-wide
 * instance. loadParameters parses a 21-field '@'-separated string into two correction sets (A and
 * B), a translation triple and two bias angles, and pushes all of them into the base solver. It
 * marks the sensor as corrected unless every set-A value is near zero. saveBiasAngles later
 * replaces both bias angles, and when device IO reports success it writes every parameter back out
 * in the same layout and queues the device commands built from it. Until loadParameters has run,
 * saveBiasAngles refuses and returns false.
 */
package com.bratania.device.location;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cube.config.AppConfig2;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.io.DeviceIoStatus;
import com.bratania.stxgnsscore.GnssReceiver;

import stringutil.StringFormat;

import java.util.ArrayList;
import java.util.Locale;

public final class MagneticInclinePosition extends library.geoposition.CInclinePosition {
    //单例
    private static MagneticInclinePosition mMagneticCorrect = null;
    //磁力计校正参数
    private library.geoposition.Incline_MagneticCorrectParameter correctParA = null;
    /**
     * All three parameter objects stay null until loadParameters replaces them, and saveBiasAngles
     * checks for that.
     */
    private library.geoposition.Incline_MagneticCorrectParameter correctParB = null;
    //磁力计平移参数
    private library.geoposition.Incline_MagneticTranslationParameter sensorCoorTrans = null;
    //磁力计基准角
    private double baisAngleA = 0.0;
    private double baisAngleB = 0.0;
    /**
     * True when any set-A value is at least 1E-6 in magnitude; set B, the translation and the bias
     * angles play no part in it.
     */
    private boolean sensorCorrect = false;

    /**
     * Created lazily on first call. After resetInstance, references obtained earlier still point
     * to the old instance and its calibration.
     */
    public static MagneticInclinePosition getInstance() {
        if (mMagneticCorrect == null) {
            mMagneticCorrect = new MagneticInclinePosition();
        }
        return mMagneticCorrect;
    }

    /**
     * The new instance starts with null parameters and sensorCorrect false.
     */
    public static void resetInstance() {
        mMagneticCorrect = new MagneticInclinePosition();
    }

    //加载磁力计校正参数数据
    public void loadParameters(String data) {
        // 这里解析data
        String[] lister;
        // At least 21 fields are needed: fewer throws ArrayIndexOutOfBoundsException at the first
        // missing index, and extra fields are ignored. String.split drops trailing empty strings,
        // so the trailing '@' written by saveBiasAngles still yields exactly 21 fields.
        lister = data.split("@");
        //磁力计校正信息参数示例：
        // a | b | c | d | e | x0 | y0 | z0 | a | b | c | d | e | x0 | y0 | z0 | x | y | z | bias_A | bias_B
        // 0   1   2   3   4    5    6    7    8   9  10   11  12   13   14   15   16  17  18   19      20
        sensorCoorTrans = new library.geoposition.Incline_MagneticTranslationParameter();
        correctParA = new library.geoposition.Incline_MagneticCorrectParameter();
        correctParB = new library.geoposition.Incline_MagneticCorrectParameter();

        correctParA.seta(ProgramHelpers.parseDouble(lister[0]));
        correctParA.setb(ProgramHelpers.parseDouble(lister[1]));
        correctParA.setc(ProgramHelpers.parseDouble(lister[2]));
        correctParA.setd(ProgramHelpers.parseDouble(lister[3]));
        correctParA.sete(ProgramHelpers.parseDouble(lister[4]));
        correctParA.setx0(ProgramHelpers.parseDouble(lister[5]));
        correctParA.sety0(ProgramHelpers.parseDouble(lister[6]));
        correctParA.setz0(ProgramHelpers.parseDouble(lister[7]));
        correctParB.seta(ProgramHelpers.parseDouble(lister[8]));
        correctParB.setb(ProgramHelpers.parseDouble(lister[9]));
        correctParB.setc(ProgramHelpers.parseDouble(lister[10]));
        correctParB.setd(ProgramHelpers.parseDouble(lister[11]));
        correctParB.sete(ProgramHelpers.parseDouble(lister[12]));
        correctParB.setx0(ProgramHelpers.parseDouble(lister[13]));
        correctParB.sety0(ProgramHelpers.parseDouble(lister[14]));
        correctParB.setz0(ProgramHelpers.parseDouble(lister[15]));
        sensorCoorTrans.setX(ProgramHelpers.parseDouble(lister[16]));
        sensorCoorTrans.setY(ProgramHelpers.parseDouble(lister[17]));
        sensorCoorTrans.setZ(ProgramHelpers.parseDouble(lister[18]));
        baisAngleA = ProgramHelpers.parseDouble(lister[19]);
        baisAngleB = ProgramHelpers.parseDouble(lister[20]);
        //初始化磁力校正参数
        SetMagneticCorrectPar_A(correctParA);
        SetMagneticCorrectPar_B(correctParB);
        //初始化磁力计坐标系平移参数
        SetMagneticTranslationPar(sensorCoorTrans);
        // The bias angles go both into the base solver and into the fields, so later reads and
        // saves see the same values.
        SetMagneticBiasAngle_A(baisAngleA);
        SetMagneticBiasAngle_B(baisAngleB);

        // For example, an all-zero string gives false, while a set-A value a of 0.5 alone is
        // enough to give true.
        if (Math.abs(correctParA.geta()) < 1E-6 && Math.abs(correctParA.getb()) < 1E-6
                && Math.abs(correctParA.getc()) < 1E-6 && Math.abs(correctParA.getd()) < 1E-6
                && Math.abs(correctParA.gete()) < 1E-6 && Math.abs(correctParA.getx0()) < 1E-6
                && Math.abs(correctParA.gety0()) < 1E-6 && Math.abs(correctParA.getz0()) < 1E-6) {
            sensorCorrect = false;
        }
        else {
            sensorCorrect = true;
        }
    }

    //保存磁力计基准角
    public boolean saveBiasAngles(double angleA, double angleB) {
        GnssReceiver gnssReceiver = AppConfig2.getInstance().getGnssReceiver();
        AppConfig2.getInstance().getClass();

        // Returns before touching the angles, so a failed call leaves both the fields and the
        // solver unchanged.
        if (correctParA == null || correctParB == null || sensorCoorTrans == null) {
            return false;
        }

        // The angles are stored even when IO is not ready below, so a true result means stored,
        // not necessarily sent to the device.
        baisAngleA = angleA;
        baisAngleB = angleB;
        SetMagneticBiasAngle_A(angleA);
        SetMagneticBiasAngle_B(angleB);

        if (GpsDeviceData.getInstance().getIoStatus() == DeviceIoStatus.Result.SUCCESS) {
            // Writes the same 21-field order that loadParameters reads, with each field followed
            // by '@'. The five coefficients get 12 decimals and the offsets, translation and
            // angles get 6, so a reload gets rounded values (0.1234567 becomes 0.123457).
            // Locale.ENGLISH keeps '.' as the decimal point whatever the device locale is.
            String para = StringFormat.format(Locale.ENGLISH, "%s%s%s%s",
                    // correctParA
                    StringFormat.format(Locale.ENGLISH, "%.12f@%.12f@%.12f@%.12f@%.12f@%.6f@%.6f@%.6f@",
                            correctParA.geta(),
                            correctParA.getb(),
                            correctParA.getc(),
                            correctParA.getd(),
                            correctParA.gete(),
                            correctParA.getx0(),
                            correctParA.gety0(),
                            correctParA.getz0()),
                    // correctParB
                    StringFormat.format(Locale.ENGLISH, "%.12f@%.12f@%.12f@%.12f@%.12f@%.6f@%.6f@%.6f@",
                            correctParB.geta(),
                            correctParB.getb(),
                            correctParB.getc(),
                            correctParB.getd(),
                            correctParB.gete(),
                            correctParB.getx0(),
                            correctParB.gety0(),
                            correctParB.getz0()),
                    // sensorCoorTrans
                    StringFormat.format(Locale.ENGLISH, "%.6f@%.6f@%.6f@",
                            sensorCoorTrans.getX(),
                            sensorCoorTrans.getY(),
                            sensorCoorTrans.getZ()),
                    // biasAngle
                    StringFormat.format(Locale.ENGLISH, "%.6f@%.6f@", angleA, angleB));

            // The commands are built for the current receiver and queued as they are; no result
            // from the queue is checked.
            ArrayList listCommands = DeviceCommandBase.getInstance()
                    .buildCommands(gnssReceiver, para);
            GpsCommandQueue.getInstance().enqueue(listCommands);
        }
        return true;
    }

    public library.geoposition.Incline_MagneticTranslationParameter getSensorCoorTrans() { return sensorCoorTrans; }
    public library.geoposition.Incline_MagneticCorrectParameter getCorrectParA() { return correctParA; }
    public library.geoposition.Incline_MagneticCorrectParameter getCorrectParB() { return correctParB; }
    public double getBaisAngleA() { return baisAngleA; }
    public boolean isSensorCorrect() { return sensorCorrect; }
    /**
     * Same value as isSensorCorrect.
     */
    public boolean isAvailable() { return isSensorCorrect(); }
}
