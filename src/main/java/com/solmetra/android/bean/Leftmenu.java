/*
 * Mirrors one row of the channel table column for column, apart from the table's own _id key.
 * Every field has a getter and a setter, and toString prints all of them.
 */
package com.solmetra.android.bean;

/**
 * One channel of the left menu, as the server's appModellist gives it and as the channel table
 * stores it.
 */
public class Leftmenu {
	private int status;
	/**
	 * An Integer rather than an int, so a missing sort stays null instead of becoming 0.
	 */
	private Integer sort;
	private String code;
	private String url;
	private String remark;
	private String model;
	private String img2;
	/**
	 * targetwintype and customizable are plain ints, so a missing value reads as 0.
	 */
	private int targetwintype;
	private int customizable;
	private String img1;
	/**
	 * The server's channel id, kept in its own column apart from the table's autoincrement _id.
	 */
	private int id;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public int getTargetwintype() {
		return targetwintype;
	}

	public void setTargetwintype(int targetwintype) {
		this.targetwintype = targetwintype;
	}

	public int getCustomizable() {
		return customizable;
	}

	public void setCustomizable(int customizable) {
		this.customizable = customizable;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Prints id, code, model and url first, then sort and the flags, then the images and the
		// remark.
		return "Leftmenu [id=" + id + ", code=" + code + ", model=" + model + ", url=" + url
				+ ", sort=" + sort + ", status=" + status + ", customizable=" + customizable
				+ ", targetwintype=" + targetwintype + ", img1=" + img1 + ", img2=" + img2
				+ ", remark=" + remark + "]";
	}
}
