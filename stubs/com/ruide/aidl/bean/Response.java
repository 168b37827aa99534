// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware): the answer of one service call.
package com.ruide.aidl.bean;

/**
 * Answer of one call of the on-board service: the error code (0 done) with its message, and the
 * data of a done call.
 */
public class Response<T> {
	public int errorCode;
	public String errorMsg = "";
	public T data;

	public Response(int errorCode, String errorMsg, T data) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg == null ? "" : errorMsg;
		this.data = data;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}
}
