/*
 * Holds one row of a city index as a mutable bean of five strings and an int, each exposed through
 * a getter and setter that pass the value through unchanged.
 */
package com.valtevel.bean;

/**
 * One city row of the city index: id, name, pinyin, short pinyin, code and row type.
 */
public class IndexCity {
	private String id;
	private String city_name;
	private String city_py;
	private String city_pyjc;
	private String code_four;
	/**
	 * The only primitive field, so it reads 0 rather than null when never set; every other field
	 * starts as null.
	 */
	private int type;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCity_py() {
		return city_py;
	}
	public void setCity_py(String city_py) {
		this.city_py = city_py;
	}
	public String getCity_pyjc() {
		return city_pyjc;
	}
	public void setCity_pyjc(String city_pyjc) {
		this.city_pyjc = city_pyjc;
	}
	public String getCode_four() {
		return code_four;
	}
	public void setCode_four(String code_four) {
		this.code_four = code_four;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
