/*
 * Holds one news navigation channel as a Serializable bean: its name, index number, logo and link
 * URLs, the NewsVo items under it and a hasAdd flag, each read and written through a plain getter
 * and setter. The fixed serialVersionUID keeps serialized copies readable as long as the fields
 * stay compatible.
 */
package app.sun0769.com.news.vo;

import java.io.Serializable;
import java.util.List;

public class NewsNavVo implements Serializable {
	private static final long serialVersionUID = 7105851429388789647L;
	private boolean hasAdd ;
	private List<NewsVo> data ;
	private String index_no;
	private String channelName;
	private String logoUrl;
	private String url;

	public boolean isHasAdd() {
		return hasAdd;
	}

	public void setHasAdd(boolean hasAdd) {
		this.hasAdd = hasAdd;
	}

	public List<NewsVo> getData() {
		return data;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setData(List<NewsVo> data) {
		this.data = data;
	}

	public String getIndex_no() {
		return index_no;
	}

	public void setIndex_no(String index_no) {
		this.index_no = index_no;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
