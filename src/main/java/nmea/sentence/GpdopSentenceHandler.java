package nmea.sentence;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.stxgnsscore.nmeaparser.GenericNmeaParser;
import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import gnssdata.DopData;

/**
 * Handle DOP NMEA sentences
 */
public final class GpdopSentenceHandler implements NmeaParser.SentenceHandler {
	/**
	 * Fills the shared "sh:dop" entry from fields 1 to 3 and marks it valid. An absent field keeps
	 * the value left by reset().
	 */
	@Override
	public void processSentence(final GenericNmeaParser genericNmeaParser, final NmeaParser.SentenceType sentenceType,
			final SerialMessage fnStr, final SerialMessage fullDataStr,
			final NmeaDataContainer dataContainer) {
		// Allocate working data
		final SerialMessage workStr = SerialMessagePool.getInstance().obtain();
		try {
			// Allocate or reuse extra data
			DopData handlerExtraData = (DopData)dataContainer.extraData.get( "sh:dop" );
			if( handlerExtraData==null ) {
				handlerExtraData = new DopData();
				// New data
				dataContainer.extraData.put( "sh:dop", handlerExtraData );
			} else
				// Existing old data
				handlerExtraData.reset();
			// VDOP, TDOP and GDOP are derived after parsing, and the third field is overwritten.
			// Example: PDOP 2.0 and HDOP 1.2 give VDOP sqrt(4 - 1.44) = 1.6, TDOP 2.1 and GDOP
			// sqrt(4 + 4.41) = 2.9. An HDOP above PDOP makes VDOP NaN.
			NmeaParser		parser = (NmeaParser)genericNmeaParser;
			//  ################# Get values from source string #################
			// Get PDOP
			if( parser.getParam( fullDataStr, workStr, 1 ) )
				handlerExtraData.pdop = workStr.getFloat();
			// Get HDOP
			if( parser.getParam( fullDataStr, workStr, 2 ) )
				handlerExtraData.hdop = workStr.getFloat();
			// Get third value, replaced below by TDOP computed from PDOP
			if( parser.getParam( fullDataStr, workStr, 3 ) )
				handlerExtraData.tdop = workStr.getFloat();
			// Recompute VDOP from HDOP and PDOP
			handlerExtraData.vdop = (float)Math.sqrt( handlerExtraData.pdop * handlerExtraData.pdop - handlerExtraData.hdop * handlerExtraData.hdop );
			// Recompute TDOP from PDOP
			handlerExtraData.tdop = handlerExtraData.pdop * 1.05f;
			// Compute GDOP
			handlerExtraData.gdop = (float)Math.sqrt( handlerExtraData.pdop * handlerExtraData.pdop + handlerExtraData.tdop * handlerExtraData.tdop );
			//  ################# Mark all parametres as valid #################
			parser.markValid( "sh:dop" );
		} catch( final Exception ex ) {
			// A parse exception is logged and swallowed. markValid is then skipped, so the entry
			// is not marked valid for this sentence.
			ex.printStackTrace();
		} finally {
			// Clear working data
			workStr.release("DevecentGPDOPSentenceHandler.ProcessSentence()");
		}
	}
}
