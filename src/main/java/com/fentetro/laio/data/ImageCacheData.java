/*
 * Plain Serializable bean of five fields, filled either by the all-field constructor or by the
 * empty constructor followed by setters.
 */
package com.fentetro.laio.data;

import java.io.Serializable;

/**
 * 图片缓存相关的数据结构
 * 
 * 
 */
public class ImageCacheData implements Serializable {
	/**
	 * Declared explicitly, so serialization does not compute an identifier from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;
	private String UUID;
	private String ImgType;
	private String ImgName;
	private String UpdateTime;

	public ImageCacheData(){}

	/**
	 * Argument order is id, uUID, imgType, imgName, updateTime; the four strings share a type, so
	 * swapped arguments still compile.
	 */
	public ImageCacheData(int id, String uUID, String imgType, String imgName, String updateTime) {
		Id = id;
		UUID = uUID;
		ImgType = imgType;
		ImgName = imgName;
		UpdateTime = updateTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getImgType() {
		return ImgType;
	}

	public void setImgType(String imgType) {
		ImgType = imgType;
	}

	public String getImgName() {
		return ImgName;
	}

	public void setImgName(String imgName) {
		ImgName = imgName;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

}
