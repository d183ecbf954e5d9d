/*
 * A service result adding three strings, CC, token and user name, to the base code and message;
 * each is held as given and null until set.
 */
package com.car.result;

public class LoginResult extends WSResult {
	private String cc;
	private String token;
	private String userName;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
