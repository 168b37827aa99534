/*
 * Names each kind of request a running COGO command can put to the CAD view, typed as
 * CogoProtocol.Request so the protocol can carry it; the constants hold no data of their own.
 */
package com.bratania.CAD;

/** What a running COGO command asks the CAD view for next. */
public enum CogoRequest implements com.bratania.CAD.COGO.CogoProtocol.Request {
	eNewOrSelectPoint,
	eSelectBasePoint,
	eSelectDestPoint,
	eSelectOption,
	eInsertCoord2D3D,
	eInsertDistance,
	eInsertAngle,
	eInsertScale,
	eSelectSide,
	eSelectPoint,
	eSelectPointNode,
	eSelectPointNodes,
	eSelectVertex,
	eSelectLayer,
	eSelectOneEntity,
	eSelectMultiEntities,
	eEnableSearchNearPoints,
	eClearAllSelection,
	eSaveNewPoint,
	eInvalidate,
	eMessageOK,
	eAskConfirm,
	eEndProcess,
	eEndProcessWithError,
	eNoSelection,
	eShowResult,
	eShowResultWithCancel
}
