/*
 * Shared strings: the log-tag prefix that other classes put before their simple class names, the
 * service center's service and receiver names, and function name strings.
 */
package com.vallanix.module.servicecenterproxy;

public class Constant {
	
	public static final String TAG = "SERVICE_CENTER_";
	/*服务中心服务名*/
	public static final String SERVICE_NAME_SERVICECENTER = "com.vallanix.servicecenter";
	/*服务中心的广播接收者*/
	public static final String SERVICE_CENTER_BROCASTRECEIVER = "com.vallanix.module.servicecenter";
	
	public static final String FUNCTION_PLAY = "play";
	public static final String FUNCTION_NEXT = "next";
	public static final String FUNCTION_PRE = "pre";
	public static final String FUNCTION_PASUE = "pasue";
	
}
