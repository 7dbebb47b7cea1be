/*
 * Serializable record of DM and MC strings, Id and IsDel.
 */
package com.fentetro.laio.data;

/**
 * 证件港澳台相关子项数据结构
 * 
 */
public class IdTypeData  extends BaseData {

	public String DM;

	public String MC;

	public int Id;

	public int IsDel;

}
