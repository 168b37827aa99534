package nmea.sentence;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.stxgnsscore.nmeaparser.GenericNmeaParser;
import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import gnssdata.SnrData;

/**
 * Handle SNR NMEA sentences
 */
public final class SnrSentenceHandler implements NmeaParser.SentenceHandler {
	/**
	 * SNR data that applies a PRN offset per constellation.
	 */
	public static final class SnrExtraData extends SnrData {

		// PRN offsets per constellation
		private static final int NMEAToSNR_NAVSTAR  =   0;
		private static final int NMEAToSNR_GLONASS  =   0;
		private static final int NMEAToSNR_GALILEO  = 261;
		private static final int NMEAToSNR_BEIDOU   = 160;
		private static final int NMEAToSNR_QZSS     = 330;
		private static final int NMEAToSNR_IRNSS    = 999;
		
		@Override
		public final NmeaDataContainer.ExtraData copy() {
			final SnrExtraData	cpy = new SnrExtraData();
			cpy.copyFrom( this );
			return cpy;
		}

		/**
		 * Constellation codes 2 to 6 add their own offset; any other code adds the NAVSTAR offset
		 * of 0. Example: code 3 with PRN 5 gives 266, and code 4 with PRN 12 gives 172.
		 */
		@Override
		public final int mapEncodedPrn(final int constellation,final int prn) {
			int encodedPRN = prn;
			switch (constellation) {
			// GPS and Glonass add 0
			default		: encodedPRN += NMEAToSNR_NAVSTAR; break;
			case 2		: encodedPRN += NMEAToSNR_GLONASS; break;
			case 3		: encodedPRN += NMEAToSNR_GALILEO; break;
			case 4		: encodedPRN += NMEAToSNR_BEIDOU; break;
			case 5		: encodedPRN += NMEAToSNR_QZSS; break;
			case 6		: encodedPRN += NMEAToSNR_IRNSS; break;
			}
			return encodedPRN;
		}
	}

	@Override
	public void processSentence(final GenericNmeaParser genericNmeaParser, final NmeaParser.SentenceType sentenceType,
			final SerialMessage fnStr, final SerialMessage fullDataStr, final NmeaDataContainer dataContainer) {
		// Allocate working data
		SerialMessage workStr = SerialMessagePool.getInstance().obtain();
		try {
			// Allocate or reuse extra data
			SnrData handlerExtraData = (SnrData)dataContainer.extraData.get( "sh:snr" );
			if( handlerExtraData==null ) {
				handlerExtraData = new SnrExtraData();
				// New data
				dataContainer.extraData.put( "sh:snr", handlerExtraData );
			} else
				// Existing old data
				handlerExtraData.reset();
			NmeaParser		parser = (NmeaParser)genericNmeaParser;
			//  ################# Get values from source string #################
			int hi_1 = -1,hi_2 = -1,hi_3 = -1;
			// Get Hi_1 parameter, each next one only when the previous one is present
			if( parser.getParam( fullDataStr, workStr, 0 ) ) {
				// A header value that cannot be parsed becomes 0, which fails the positivity check
				// below.
				hi_1 = workStr.getIntOr( 0 );
				// Get Hi_2 parameter
				if( parser.getParam( fullDataStr, workStr, 1 ) ) {
					hi_2 = workStr.getIntOr( 0 );

					// Get Hi_3 parameter
					if( parser.getParam( fullDataStr, workStr, 2 ) )
						hi_3 = workStr.getIntOr( 0 );
				}
			}
			// Get values from source string
			short prn = -1;
			double SNR_L1 = 0.0 , SNR_L2 = 0.0 , SNR_L5 = 0.0 ;
			// All three header values must be positive. Otherwise no records are added, but the
			// entry is still marked valid.
			if( hi_1 > 0 && hi_2 > 0 && hi_3 > 0 ) {
				// From field 3 on, fields come in groups of four: PRN, L1, L2, L5. The loop stops
				// at the first field that is neither found nor found-empty. An unfinished last
				// group adds no record.
				for( int prnIndx = 0; ; prnIndx++ ) {
					// Get next parameter
					final GenericNmeaParser.ParamStatus res = parser.getParamStatus( fullDataStr, workStr, prnIndx + 3 );
					if((res==GenericNmeaParser.ParamStatus.FoundButEmpty) || (res==GenericNmeaParser.ParamStatus.Found)) {
						// Go through SNR data
						switch( prnIndx % 4 ) {
						case 0: prn = workStr.getShortOr( (short)0 ); break;								// PRN - satellite ID
						case 1: SNR_L1 = workStr.getDoubleOr(0.0); break;							 		// SNR_L1
						case 2: SNR_L2 = workStr.getDoubleOr(0.0); break;								    // SNR_L2
						case 3: {SNR_L5 = workStr.getDoubleOr(0.0);         								// SNR_L5
							// Empty fields parse as 0, so a group with an empty or zero PRN is
							// skipped.
							if( prn > 0 ) {
								final SnrData.SnrRecord rec = new SnrData.SnrRecord();
								rec.rxTime = System.currentTimeMillis();
								// prn is positive here, so the mask leaves its value unchanged.
								rec.encoded_prn = (short)(prn & 0xffff);
								rec.snrL1 = (float)SNR_L1;
								rec.snrL2 = (float)SNR_L2;
								rec.snrL5 = (float)SNR_L5;
								handlerExtraData.snrList.add( rec );
							}
							break;
						}
						}
					} else {
						// No next parameter
						break;
					}
				}
			}
			//  ################# Mark all parameters as valid #################
			parser.markValid( "sh:snr" );
		} catch( final Exception ex ) {
			// On an exception markValid is skipped, and records added before the exception stay in
			// the list.
			ex.printStackTrace();
		} finally {
			// Clear working data
			workStr.release("DevecentGPSNRSentenceHandler.ProcessSentence()");
		}
	}
}
