/*
 * Callback that receives a request's outcome as one of five action codes and a response object.
 */
package com.selrovio.leju.net;

public interface HttpRequestListener {

	int ACTION_RECEIVE_SUCCESS = 1;
	
	int ACTION_APN_NOTEXIST = 2;
	
	int ACTION_REQUEST_TIMEOUT = 3;
	
	int ACTION_STREM_EXCEPTION = 4;
	
	int ACTION_NETWORK_ERROR = 5;
	
	void action(int actionCode,Object response);
}
