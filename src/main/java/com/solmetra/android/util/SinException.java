/*
 * Checked exception that carries an error message, either given directly or looked up from a
 * numeric code. Network exceptions map to codes 501 (refused connection), 502 (unknown host) and
 * 503 (timeout), and to -1 for anything else. getServiceMsg turns a code into its fixed message,
 * and getMessage returns that stored text rather than the superclass message.
 */
package com.solmetra.android.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SinException extends Exception {
	private static final long serialVersionUID = 191990366784714218L;
	/** @Fields MSG_SERVICE_404 : 404 */
	private static String MSG_SERVICE_404 = "服务器资源存在 请检查你的URL";
	/** @Fields MSG_SERVICE_500 : 500 */
	private static String MSG_SERVICE_500 = "服务器错误";
	/** @Fields MSG_SERVICE_NO : 其它错误码 */
	private static String MSG_SERVICE_NO = "服务器 未知错误";
	/** @Fields MSG_NO : -1 */
	private static String MSG_NO = "请求 未知错误";
	/** @Fields MSG_Connect_NO : 501 */
	private static String MSG_Connect_NO = "无网络 请检查网络。";
	/** @Fields MSG_YM_NO : 502 */
	private static String MSG_YM_NO = "服务器解析失败 请检查网络。";
	/** @Fields MSG_TimeOut : 503 */
	private static String MSG_TimeOut = "请求超时 请检查网络。";
	/** @Fields MSG_SERVICE_230 : -230 */
	private static String MSG_SERVICE_230 = "网络异常";
	private String customerName;

	/**
	 * Returns cMessage, so the result is null after the no-argument constructor.
	 */
	@Override
	public String getMessage() {
		return cMessage;
	}

	/**
	 * 错误message
	 */
	private String cMessage;

	public SinException() {

	}

	public SinException(String msg) {
		cMessage = msg;
	}

	/**
	 * The checks run in order, and any other type, including null, falls through to code -1.
	 */
	public SinException(Exception e) {
		if (e instanceof UnknownHostException) {
			cMessage = getServiceMsg(502);
		} else if (e instanceof ConnectException) {
			cMessage = getServiceMsg(501);
		} else if (e instanceof SocketTimeoutException) {
			cMessage = getServiceMsg(503);
		} else {
			cMessage = getServiceMsg(-1);
		}
	}

	/**
	 * 根据异常类型返回错误码
	 * 
	 * @param e
	 * @return int
	 */
	public static int getSinExceptionCode(Exception e) {
		// Uses the same mapping as the Exception constructor; for example, a
		// SocketTimeoutException gives 503, so keep the two in step.
		int code = -1;
		if (e instanceof UnknownHostException) {
			code = 502;
		} else if (e instanceof ConnectException) {
			code = 501;
		} else if (e instanceof SocketTimeoutException) {
			code = 503;
		} else {
			code = -1;
		}
		return code;
	}

	/**
	 * @param message
	 * @param cus_name
	 */
	public SinException(String message, String cus_name) {
		// Sets both the superclass message and cMessage to the same text.
		super(message);
		this.cMessage = message;
		this.customerName = cus_name;
	}

	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 服务器返回错误提示
	 * 
	 */
	public static String getServiceMsg(int code) {
		// Codes 404, 500, -1, 501, 502, 503 and -230 each have their own message, and any other
		// code, such as 403, gets the generic server message.
		switch (code) {
		case 404:
			return MSG_SERVICE_404;
		case 500:
			return MSG_SERVICE_500;
		case -1:
			return MSG_NO;
		case 501:
			return MSG_Connect_NO;
		case 502:
			return MSG_YM_NO;
		case 503:
			return MSG_TimeOut;
		case -230:
			return MSG_SERVICE_230;
		default:
			return MSG_SERVICE_NO;
		}
	}
}
