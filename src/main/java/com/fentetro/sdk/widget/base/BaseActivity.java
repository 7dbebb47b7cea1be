/*
 * Subclasses call onCreate(Bundle, boolean) from their own onCreate. With a title bar it builds a
 * TitleBar, then runs the title and button hooks. Each setContentView overload records the content
 * for getView and, when a bar exists, places it inside the bar's layout. Every bar button shares
 * one click listener that forwards the button's id.
 */
package com.fentetro.sdk.widget.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 所有页面的基类：可选的标题栏（标题、左右按钮），按钮点击回调 actionBarButtonCallBack。
 * 标题栏在 onCreate(Bundle, true) 中建好，随后 setTitleFunc / setActionBarButtonFunc 填充它，
 * 所以页面可在 setContentView 之前或之后改标题、加按钮。
 */
public abstract class BaseActivity extends FragmentActivity {
    private TitleBar titleBar;
    private View contentView;

    protected void onCreate(Bundle savedInstanceState, boolean isExistActionbar) {
        super.onCreate(savedInstanceState);
        if (isExistActionbar) {
            titleBar = new TitleBar(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bar buttons are ImageTextButtons, so the id is read from the clicked button
                    // itself; each click gets a fresh Event.
                    actionBarButtonCallBack(((ImageTextButton) v).getButtonId(), v, new Event());
                }
            });
            // The hooks run only when a bar exists, right after it is built and before the
            // subclass has set its content.
            setTitleFunc();
            setActionBarButtonFunc();
        }
    }

    /** 设置标题 */
    protected abstract void setTitleFunc();

    /** 添加标题栏按钮 */
    protected abstract void setActionBarButtonFunc();

    /** 标题栏按钮点击，id 为按钮的 id */
    protected abstract void actionBarButtonCallBack(int id, View v, Event e);

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent and routed through the View overload, so layout IDs get the
        // same title-bar wrapping.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        if (titleBar == null) {
            super.setContentView(view);
        } else {
            titleBar.setContent(view);
            // The title bar's root becomes the window content, with the page view inside it.
            super.setContentView(titleBar.mainView);
        }
    }

    /** 有标题栏时内容总是填满栏下的空间，params 只在无标题栏时起作用 */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (titleBar == null) {
            contentView = view;
            super.setContentView(view, params);
        } else {
            setContentView(view);
        }
    }

    /** 页面内容（不含标题栏） */
    public View getView() {
        return contentView;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void addLeftButton(ImageTextButton button) {
        // The add and remove button methods need the title bar, i.e. onCreate with
        // isExistActionbar true; otherwise titleBar is null.
        titleBar.addLeft(button);
    }

    public void addLeftButton(int id, ImageTextButton button) {
        button.setButtonId(id);
        titleBar.addLeft(button);
    }

    public View addRightButton(ImageTextButton button) {
        return titleBar.addRight(button);
    }

    public View addRightButton(int id, ImageTextButton button) {
        button.setButtonId(id);
        return titleBar.addRight(button);
    }

    public void removeActionBarButton(View button) {
        titleBar.remove(button);
    }
}
