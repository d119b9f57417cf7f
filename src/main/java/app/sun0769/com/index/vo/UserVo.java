package app.sun0769.com.index.vo;

/**
 * The logged-in user, read with Gson from the login answer's checklogin object plus friendid and
 * token.
 */
public class UserVo {
	private String uid;
	private String username;
	private String token;
	private String mail;
	private String phone;
	private String friendid;
	private String passWord;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getMail() {
		return mail;
	}

	public String getPhone() {
		return phone;
	}

	public String getFriendid() {
		return friendid;
	}

	public String getPassWord() {
		return passWord;
	}
}
