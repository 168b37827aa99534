package com.bratania.CAD.COGO;

import com.bratania.CAD.CogoRequest;

/** The requests a COGO command sends to the CAD view. */
public final class CogoProtocol {

	/** A request of a command; the values are those of CogoRequest. */
	public interface Request {
		CogoRequest eShowResult = CogoRequest.eShowResult;
		CogoRequest eShowResultWithCancel = CogoRequest.eShowResultWithCancel;
		CogoRequest eEndProcess = CogoRequest.eEndProcess;
	}

	private CogoProtocol() {
	}
}
