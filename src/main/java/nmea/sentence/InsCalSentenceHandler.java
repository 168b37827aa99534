/*
 * Parses an INSCAL sentence into a new calibration record and passes it to the parser's listener.
 * Each call creates its own InsCalibrationParams and fills it from fields 0 to 11. The last four
 * fields are decoded into 16-byte codes by loadHexBytes. Unlike handlers that keep data in the
 * container, nothing is stored or marked valid, so without a listener the parsed values are
 * dropped. A pooled working string is obtained first and released in finally.
 */
package nmea.sentence;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.stxgnsscore.nmeaparser.GenericNmeaParser;
import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import insdata.InsCalibration;
import insdata.InsCalibrationParams;

import java.util.Arrays;

/**
 * Handle INSCAL NMEA sentences with INS calibration data
 */
public final class InsCalSentenceHandler implements NmeaParser.SentenceHandler {

	/**
	 * Decodes a 32-character hex string into a 16-byte array, two characters per byte. For
	 * example, a string starting "0AFF" gives data[0] = 10 and data[1] = -1, because 255 wraps to
	 * a signed byte.
	 */
	public static void loadHexBytes(final String hexStr, final byte[] data)
	{
		int nIndex=0;
		// Zeroing happens before the size checks, so input of the wrong length leaves the array
		// all zero rather than holding older content.
		Arrays.fill( data, (byte)0 );

		if( data.length!=16)
			return;
		if( hexStr.length()!=32 )
			return;

		for(int i =0;  i < hexStr.length(); i+=2, nIndex++)
		{
			String b = hexStr.substring(i, i + 2);
			// A pair that is not hex makes parseInt throw. processSentence catches that exception,
			// so the listener is not called for that sentence.
			data[nIndex] =  (byte)Integer.parseInt(b, 16);
		}
	}

	@Override
	public void processSentence(final GenericNmeaParser genericNmeaParser, final NmeaParser.SentenceType sentenceType,
			final SerialMessage fnStr, final SerialMessage fullDataStr, final NmeaDataContainer dataContainer) {
		// Allocate working data
		SerialMessage workStr = SerialMessagePool.getInstance().obtain();
		try {
			// Allocate calibration data
			InsCalibration handlerExtraData = new InsCalibrationParams();
			handlerExtraData.reset();
			NmeaParser		parser = (NmeaParser)genericNmeaParser;

			// Parse input data
			// Target Heading
			if( parser.getParam( fullDataStr, workStr, 0 ) )
				handlerExtraData.targetHeadingDeg = workStr.getFloat();
			// StepId
			if( parser.getParam( fullDataStr, workStr, 1 ) )
				handlerExtraData.stepId= workStr.getIntOr( 0 );

			// CollectedSamples_1
			if( parser.getParam( fullDataStr, workStr, 2 ) )
				handlerExtraData.collectedSamples_1 = workStr.getIntOr( 0 );
			// CollectedSamples_2
			if( parser.getParam( fullDataStr, workStr, 3 ) )
				handlerExtraData.collectedSamples_2 = workStr.getIntOr( 0 );
			// CollectedSamples_3
			if( parser.getParam( fullDataStr, workStr, 4 ) )
				handlerExtraData.collectedSamples_3 = workStr.getIntOr( 0 );
			// CollectedSamples_4
			if( parser.getParam( fullDataStr, workStr, 5 ) )
				handlerExtraData.collectedSamples_4 = workStr.getIntOr( 0 );
			// Get CurHeadingDeg
			if( parser.getParam( fullDataStr, workStr, 6 ) )
				handlerExtraData.curHeadingDeg = workStr.getFloat();
			// Get CurInsAngleDeg
			if( parser.getParam( fullDataStr, workStr, 7 ) )
				handlerExtraData.curInsAngleDeg = workStr.getFloat();

			// Get EffectCode_1
			if( parser.getParam( fullDataStr, workStr, 8 ) )
				loadHexBytes(workStr.getString(),handlerExtraData.effectCode_1);

			// Get EffectCode_2
			if( parser.getParam( fullDataStr, workStr, 9 ) )
				loadHexBytes(workStr.getString(),handlerExtraData.effectCode_2);

			// Get EffectCode_3
			if( parser.getParam( fullDataStr, workStr, 10 ) )
				loadHexBytes(workStr.getString(),handlerExtraData.effectCode_3);

			// Get EffectCode_4
			if( parser.getParam( fullDataStr, workStr, 11 ) )
				loadHexBytes(workStr.getString(),handlerExtraData.effectCode_4);

			GenericNmeaParser.ParserListener listener;
			listener = parser.getListener();

			// Fields missing from the sentence keep the values set by reset(), and the record is
			// still delivered.
			if(listener!=null)
			{
				GenericNmeaParser.ParserListener.Message msg =  new GenericNmeaParser.ParserListener.Message();
				msg.fullDataStr = fullDataStr.getString();
				// The function name is sent as an empty string, while the full sentence text is
				// copied in.
				msg.fnStr = "";
				msg.params = handlerExtraData;
				listener.onMessage( msg );
			}

		} catch( final Exception ex ) {
			ex.printStackTrace();
		} finally {
			// Clear working data
			workStr.release("DevecentINSCALSentenceHandler.ProcessSentence()");
		}
	}
}
