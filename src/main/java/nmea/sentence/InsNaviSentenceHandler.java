/*
 * Parses an INSNAVI sentence into the InsNaviData kept under the "sh:ins" key of the data
 * container. The entry is reset and reused when it already holds InsNaviData, and replaced
 * otherwise. Before reading the sentence, the antenna position is copied from the container's GGA
 * data and the receive time is stamped. Fields 0 to 18 are then read, with missing numbers set to
 * 0.0 and angle fields converted from radians to degrees. markValid is called only when no
 * exception occurs.
 */
package nmea.sentence;

import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.stxgnsscore.nmeaparser.GenericNmeaParser;
import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import gnssdata.InsData;
import insdata.InsNaviData;

/**
 * Handle INSNAVI NMEA sentences
 */
public final class InsNaviSentenceHandler implements NmeaParser.SentenceHandler {
	@Override
	public void processSentence(final GenericNmeaParser genericNmeaParser, final NmeaParser.SentenceType sentenceType,
			final SerialMessage fnStr, final SerialMessage fullDataStr, final NmeaDataContainer dataContainer) {
		// Allocate working data
		final SerialMessage workStr = SerialMessagePool.getInstance().obtain();
		try {
			// Allocate or reuse extra data
			final InsData storedData = (InsData)dataContainer.extraData.get( "sh:ins" );
			InsNaviData	handlerExtraData;
			// Any other InsData type stored under this key is not reused; the new InsNaviData
			// overwrites it.
			if( storedData instanceof InsNaviData )
				handlerExtraData = (InsNaviData)storedData;
			else
				handlerExtraData = null;
			if( handlerExtraData==null ) {
				handlerExtraData = new InsNaviData();
				// New data
				dataContainer.extraData.put( "sh:ins", handlerExtraData );
			} else
				// Existing old data
				handlerExtraData.reset();

			// These values are whatever GGA data the container holds at this moment. Latitude and
			// longitude are converted from radians to degrees, and the height is copied as is.
			handlerExtraData.apcLatitudeDegFromGGA = AngleUtils.radToDeg(dataContainer.GPGGA.LatitudeRad);
			handlerExtraData.apcLongitudeDegFromGGA = AngleUtils.radToDeg(dataContainer.GPGGA.LongitudeRad);
			handlerExtraData.apcHeightDegFromGGA = dataContainer.GPGGA.AltitudeAboveEllAtAPC;

			// These are set before parsing, so they stay set even when a later field throws and
			// markValid is skipped.
			handlerExtraData.bReceived = true;
			handlerExtraData.localRxTime = System.currentTimeMillis();

			// Unlike the numeric fields, utcTime and statusFlags are not overwritten when their
			// field is missing.
			final NmeaParser	parser = (NmeaParser)genericNmeaParser;
			//  ################# Get values from source string #################
			// Get UTC Time
			if( parser.getParam( fullDataStr, workStr, 0 ) )
				handlerExtraData.utcTime.parse( workStr );
			// Get GroundLat
			if( parser.getParam( fullDataStr, workStr, 1 ) )
				handlerExtraData.groundLatitudeDeg = workStr.getDouble();
			else
				handlerExtraData.groundLatitudeDeg = 0.0;
			// Get GroundLon
			if( parser.getParam( fullDataStr, workStr, 2 ) )
				handlerExtraData.groundLongitudeDeg = workStr.getDouble();
			else
				handlerExtraData.groundLongitudeDeg = 0.0;
			// Get GroundAlt
			if( parser.getParam( fullDataStr, workStr, 3 ) )
				handlerExtraData.groundAltitude = workStr.getDouble();
			else
				handlerExtraData.groundAltitude = 0.0;
			// Get VelX
			if( parser.getParam( fullDataStr, workStr, 4 ) )
				handlerExtraData.velocityNorthMSec = workStr.getDouble();
			else
				handlerExtraData.velocityNorthMSec = 0.0;
			// Get VelY
			if( parser.getParam( fullDataStr, workStr, 5 ) )
				handlerExtraData.velocityEastMSec = workStr.getDouble();
			else
				handlerExtraData.velocityEastMSec = 0.0;
			// Get VelZ
			if( parser.getParam( fullDataStr, workStr, 6 ) )
				handlerExtraData.velocityDownMSec = workStr.getDouble();
			else
				handlerExtraData.velocityDownMSec = 0.0;
			// Get RollDeg
			if( parser.getParam( fullDataStr, workStr, 7 ) )
				handlerExtraData.rollDeg = AngleUtils.radToDeg(workStr.getDouble());
			else
				handlerExtraData.rollDeg = 0.0;
			// Get PitchDeg
			if( parser.getParam( fullDataStr, workStr, 8 ) )
				handlerExtraData.pitchDeg = AngleUtils.radToDeg(workStr.getDouble());
			else
				handlerExtraData.pitchDeg = 0.0;
			// Get YawDeg
			if( parser.getParam( fullDataStr, workStr, 9 ) )
			{
				// Roll, pitch, yaw and both steering angles arrive in radians. For example, a yaw
				// field of 3.5 gives about 200.5 degrees, which fails the range check below.
				handlerExtraData.yawDeg = AngleUtils.radToDeg(workStr.getDouble());
				// Out of range yaw is dropped and flagged
				if( Math.abs(handlerExtraData.yawDeg) > 180.0)
				{
					handlerExtraData.yawDeg = 0.0;
					// The top bit marks a dropped yaw. Field 18 is later OR'ed into statusFlags
					// rather than assigned, so this bit survives the status read.
					handlerExtraData.statusFlags |= 0x80000000;
				}
			}
			else
				handlerExtraData.yawDeg = 0.0;
			// Get SteeringAngle
			if( parser.getParam( fullDataStr, workStr, 10 ) )
				handlerExtraData.steeringAngle = AngleUtils.radToDeg(workStr.getDouble());
			else
				handlerExtraData.steeringAngle = 0.0;

			// Get AccelerometerX
			if( parser.getParam( fullDataStr, workStr, 11 ) )
				handlerExtraData.accelerometerX = workStr.getDouble();
			else
				handlerExtraData.accelerometerX = 0.0;

			// Get AccelerometerY
			if( parser.getParam( fullDataStr, workStr, 12 ) )
				handlerExtraData.accelerometerY = workStr.getDouble();
			else
				handlerExtraData.accelerometerY = 0.0;

			// Get AccelerometerZ
			if( parser.getParam( fullDataStr, workStr, 13 ) )
				handlerExtraData.accelerometerZ = workStr.getDouble();
			else
				handlerExtraData.accelerometerZ = 0.0;

			// Get GyroX
			if( parser.getParam( fullDataStr, workStr, 14 ) )
				handlerExtraData.gyroX = workStr.getDouble();
			else
				handlerExtraData.gyroX = 0.0;

			// Get GyroY
			if( parser.getParam( fullDataStr, workStr, 15 ) )
				handlerExtraData.gyroY = workStr.getDouble();
			else
				handlerExtraData.gyroY = 0.0;

			// Get GyroZ
			if( parser.getParam( fullDataStr, workStr, 16 ) )
				handlerExtraData.gyroZ = workStr.getDouble();
			else
				handlerExtraData.gyroZ = 0.0;

			// Get SteeringAngleZ
			if( parser.getParam( fullDataStr, workStr, 17 ) )
				handlerExtraData.steeringAngleZ = AngleUtils.radToDeg(workStr.getDouble());
			else
				handlerExtraData.steeringAngleZ = 0.0;

			// Get statusFlags
			if( parser.getParam( fullDataStr, workStr, 18 ) )
				handlerExtraData.statusFlags |= workStr.getIntOr(0);

			//  ################# Mark all parameters as valid #################
			parser.markValid(	"sh:ins" );
		} catch( final Exception ex ) {
			// After an exception the sentence is not marked valid, and the partly filled data
			// stays in the container. The pooled string is still released in finally.
			ex.printStackTrace();
		} finally {
			// Clear working data
			workStr.release("DevecentINSNAVISentenceHandler.ProcessSentence()");
		}
	}
}
