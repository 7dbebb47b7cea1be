/*
 * Base page fragment that can wrap its content in a TitleBar frame. onCreate builds the bar and
 * then asks the subclass for its title and buttons. setContentView stores the content view and,
 * when a bar exists, places it under the bar. onCreateView returns the bar's frame, or the bare
 * content when there is no bar. Bar buttons report taps to actionBarButtonCallBack with their
 * button id. setTitle and the add-button helpers need the bar to exist.
 */
package com.fentetro.sdk.widget.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 页面碎片的基类，与 BaseActivity 一样可带标题栏。内容在 onCreate 中用 setContentView 设置，
 * 视图在碎片重新加入时保留（getView() 不为 null），标题栏也只建一次。
 */
public abstract class BaseFragment extends Fragment {
    private TitleBar titleBar;
    private View contentView;
    private Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The one-argument form, which the framework calls, always creates a visible bar.
        onCreate(savedInstanceState, true);
    }

    public void onCreate(Bundle savedInstanceState, boolean isExistActionbar) {
        onCreate(savedInstanceState, isExistActionbar, true);
    }

    /**
     * @param isExistActionbar 是否有标题栏
     * @param isShowActionbar  标题栏是否显示；嵌在已有标题栏的页面中时为 false
     */
    public void onCreate(Bundle savedInstanceState, boolean isExistActionbar, boolean isShowActionbar) {
        super.onCreate(savedInstanceState);
        resources = getActivity().getResources();
        if (isExistActionbar && titleBar == null) {
            titleBar = new TitleBar(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button reaches the bar through addLeft or addRight, which take
                    // ImageTextButton, so the cast holds. Each tap gets a new Event.
                    actionBarButtonCallBack(((ImageTextButton) v).getButtonId(), v, new Event());
                }
            });
            // Only the bar row is hidden. The subclass callbacks run after the bar exists, so they
            // can already call setTitle and the add-button helpers.
            titleBar.setVisible(isShowActionbar);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no bar, this returns null unless setContentView ran first, as in the subclass's
        // onCreate.
        return titleBar == null ? contentView : titleBar.mainView;
    }

    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's params. Under a bar,
        // TitleBar.setContent supplies its own params.
        setContentView(getActivity().getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        contentView = view;
        if (titleBar != null) {
            titleBar.setContent(view);
        }
    }

    /** 页面内容（不含标题栏）；在 onCreateView 之前也可用 */
    @Override
    public View getView() {
        return contentView;
    }

    /** 不依赖碎片当前是否已附着的资源 */
    public Resources getResource() {
        return resources;
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void addLeftButton(ImageTextButton button) {
        titleBar.addLeft(button);
    }

    public View addRightButton(ImageTextButton button) {
        return titleBar.addRight(button);
    }

    public View addRightButton(int id, ImageTextButton button) {
        // The given id replaces the one the button was built with, and the callback receives it on
        // click.
        button.setButtonId(id);
        return titleBar.addRight(button);
    }
}
