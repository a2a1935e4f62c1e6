/*
 * Callback that receives each API task's name, result status and parsed payload.
 */
package com.evterel.androidapp.backend;

import com.evterel.androidapp.util.Const;

public interface ResponseListener {
	public void onResponce(String apiName,Const.API_RESULT status, Object responseObject);
}
