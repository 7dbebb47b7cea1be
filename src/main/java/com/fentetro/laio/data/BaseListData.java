/*
 * Generic base holder exposing one public info list of E.
 */
package com.fentetro.laio.data;

import java.util.List;

/**
 * 封装指定类的info列表
 */
public class BaseListData<E> extends BaseData {
	public List<E> info;

}
