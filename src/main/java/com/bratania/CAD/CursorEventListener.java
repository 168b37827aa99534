package com.bratania.CAD;

/** Receives the moves of the CAD pointer (screen pixels). */
public interface CursorEventListener {

	void onCursorMove(int x, int y);

	void onCursorRelease(int x, int y);

	void onFingerDown(int x, int y);
}
