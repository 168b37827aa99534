package com.bratania.cubebasedefs.ui;

import android.content.Intent;

/**
 * A validated result handler for the one-value query screen (QueryUserForOneValue): onPrepare
 * stores the query before each launch, validate checks the answer, and an accepted answer goes to
 * onQueryResult.
 */
public abstract class QueryValueCallback extends ValidatorResultHandler {

	@Override
	public void onAccepted(Intent data) {
		onQueryResult(data);
	}

	/** The query was answered and the answer accepted. */
	public void onQueryResult(Intent data) {
	}
}
