package com.bratania.stxgnsscore.nmeaparser.sentences.proprietary;

/**
 * One sentence received from the receiver, as the proprietary sentence readers name it.
 */
public class NmeaMessage extends com.bratania.stxgnsscore.nmeaparser.parser.message.NmeaMessage {
}
