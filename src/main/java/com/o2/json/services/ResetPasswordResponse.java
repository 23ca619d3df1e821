package com.o2.json.services;

/**
 * Only the inherited fault and result fields apply here.
 */
public class ResetPasswordResponse extends ServerResponse {
	//Doesn't have data. 
}
