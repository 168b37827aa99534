package com.bratania.device.data.ts;

/**
 * Receives the named values of a data set one at a time, each as text in the form that the
 * set's put accepts.
 */
public interface DataEnumerator {
	void dataEnumeratorCallback_processData(String iId, String iValue);
}
