/*
 * Holds one logo advertisement record: its id, picture URL, target URL and due time as text. These
 * are exposed both as public fields and through matching getters and setters.
 */
package com.fentetro.laio.common;

import com.fentetro.laio.data.BaseData;

public class LogoAdvertisementInfo extends BaseData{
	public int Id;
	public String PicURL;
	public String TargetURL;
	public String DueTime;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getPicURL() {
		return PicURL;
	}
	public void setPicURL(String picURL) {
		PicURL = picURL;
	}
	public String getTargetURL() {
		return TargetURL;
	}
	public void setTargetURL(String targetURL) {
		TargetURL = targetURL;
	}
	public String getDueTime() {
		return DueTime;
	}
	public void setDueTime(String dueTime) {
		DueTime = dueTime;
	}
	
}
