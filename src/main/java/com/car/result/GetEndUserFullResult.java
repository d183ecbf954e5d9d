/*
 * A service result with a user's profile: name, address, birthday and mobile as plain strings held
 * as given, and sex as a boxed Integer. Nothing is parsed or checked, and every field reads null
 * until set, sex included.
 */
package com.car.result;

public class GetEndUserFullResult extends WSResult {
	private String userName;
	private String address;
	private String birthday;
	private String mobile;
	private Integer sex;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}
}
