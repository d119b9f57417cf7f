/*
 * Carries one news item between screens: its page, comment and send-comment urls, title, summary
 * and logo url. Each of these has a getter and a setter; type can only be set.
 */
package app.sun0769.com.news.vo;

import java.io.Serializable;

/**
 * One news item. A favorite is stored as this object's JSON; its type is the favorite table's
 * f_type.
 */
public class NewsVo implements Serializable {
	/**
	 * A fixed id keeps Java serialization compatible as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Only set here; no getter is declared.
	 */
	private String type;
	private String url;
	private String commenturl;
	private String sendcommenturl;
	private String newsTitle;
	/**
	 * Holds the summary text; New_detailsform fills it from the favcontent extra.
	 */
	private String comments;
	private String logoUrl;

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCommenturl() {
		return commenturl;
	}

	public void setCommenturl(String commenturl) {
		this.commenturl = commenturl;
	}

	public String getSendcommenturl() {
		return sendcommenturl;
	}

	public void setSendcommenturl(String sendcommenturl) {
		this.sendcommenturl = sendcommenturl;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
