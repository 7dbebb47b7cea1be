/*
 * Behaves as a plain ListView; it only adds the HeaderAdapter contract, whose state ints 0, 1 and
 * 2 are defined in its own doc.
 */
package com.fentetro.laio.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 按首字母分组的城市列表
 */
public class LetterListView extends ListView {

	/**
	 * 分组头部的数据源
	 */
	public interface HeaderAdapter {
		/** 头部状态：0 隐藏，1 显示，2 被下一组推上去 */
		int getHeaderState(int position);

		void configureHeader(View header, int position, int alpha);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
