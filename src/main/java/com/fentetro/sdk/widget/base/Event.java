package com.fentetro.sdk.widget.base;

/**
 * 标题栏按钮的点击事件，随按钮 id 与按钮视图一起交给 actionBarButtonCallBack。
 */
public class Event {
}
