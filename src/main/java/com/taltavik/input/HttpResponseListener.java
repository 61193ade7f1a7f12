/*
 * Gets the result of AppFlow.sendRequest: a 2xx body, or null for any other status.
 */
package com.taltavik.input;

/**
 * Answer of AppFlow.sendRequest: the response body, or null when the request failed or was cancelled.
 */
public interface HttpResponseListener {

	void onResponse(String data);
}
