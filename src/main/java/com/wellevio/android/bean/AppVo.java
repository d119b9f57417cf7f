/*
 * Carries one app client's details through plain getters and setters, with no checks. Because it
 * is Serializable, a whole instance can be written to a stream or put in an Intent or Bundle.
 */
package com.wellevio.android.bean;

import java.io.Serializable;

public class AppVo implements Serializable{

	private String clientDate;
	private String clientDes;
	/**
	 * The Integer fields may be null, so unboxing them to int without a check throws a
	 * NullPointerException.
	 */
	private Integer clientFlag;
	private Integer clientId;
	private String clientName;
	/**
	 * Size, date and version are strings, so no format or unit is enforced here.
	 */
	private String clientSize;
	private Integer clientType;
	private String clientUrl;
	private String clientVer;
	public String getClientDate() {
		return clientDate;
	}
	public String getClientDes() {
		return clientDes;
	}
	public Integer getClientFlag() {
		return clientFlag;
	}
	public Integer getClientId() {
		return clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public String getClientSize() {
		return clientSize;
	}
	public Integer getClientType() {
		return clientType;
	}
	public String getClientUrl() {
		return clientUrl;
	}
	public String getClientVer() {
		return clientVer;
	}
	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}
	public void setClientDes(String clientDes) {
		this.clientDes = clientDes;
	}
	public void setClientFlag(Integer clientFlag) {
		this.clientFlag = clientFlag;
	}
	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public void setClientSize(String clientSize) {
		this.clientSize = clientSize;
	}
	public void setClientType(Integer clientType) {
		this.clientType = clientType;
	}
	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}
	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}
	
}
