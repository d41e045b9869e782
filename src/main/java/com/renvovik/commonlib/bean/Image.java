/*
 * Holds the URLs, identifiers, file path and id of one image in large, medium and small forms, as
 * a serializable bean. Setters store values as given. Three getters replace missing values with
 * "", and the rest return fields as stored.
 */
package com.renvovik.commonlib.bean;

import com.renvovik.commonlib.util.CommonUtils;

import java.io.Serializable;

public class Image implements Serializable {

	/**
	 * 图片大图
	 */
	private String l_url;
	/**
	 * 图片大图标识
	 */
	private String l_ident;
	/**
	 * 图片中图
	 */
	private String m_url;
	/**
	 * 图片小图标识
	 */
	private String s_ident;
	/**
	 * 图片小图
	 */
	private String s_url;
	/**
	 * 图片文件路径
	 */
	private String file_path;
	/**
	 * 图片id
	 */
	private String image_id;

	public Image() {

	}

	/**
	 * Sets only the small identifier. The large identifier stays null until it is set, and
	 * getL_ident then returns "".
	 */
	public Image(String ident) {
		this.s_ident = ident;
	}

	public Image(String s_ident, String l_ident) {
		this.s_ident = s_ident;
		this.l_ident = l_ident;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getImage_id() {
		return image_id;
	}

	public String getL_ident() {
		return l_ident == null ? "" : l_ident;
	}

	public String getL_url() {
		return l_url;
	}

	public String getM_url() {
		return m_url;
	}

	/**
	 * Uses CommonUtils.isEmpty, whereas getL_ident and getS_url replace only null, so an empty
	 * large identifier or small URL is returned unchanged.
	 */
	public String getS_ident() {
		return CommonUtils.isEmpty(s_ident) ? "" : s_ident;
	}

	public String getS_url() {
		return s_url == null ? "" : s_url;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public void setL_ident(String l_ident) {
		this.l_ident = l_ident;
	}

	public void setL_url(String l_url) {
		this.l_url = l_url;
	}

	public void setM_url(String m_url) {
		this.m_url = m_url;
	}

	public void setS_ident(String s_ident) {
		this.s_ident = s_ident;
	}

	public void setS_url(String s_url) {
		this.s_url = s_url;
	}




}
