/*
 * Lays out a bottom bar of three icon-and-label buttons and tracks which one is selected. setIndex
 * sizes the buttons to fill the screen width and paints the selected one with its "_1" icon, green
 * text and selected background. It paints the others with "_0" icons, black text and the
 * unselected background, reattaches the touch and click listeners, then reports the index to the
 * IndexChangerListener. setIndexChangerListener must be called before setIndex or any button
 * click, because both throw NullPointerException when no listener is set. Switching is driven by
 * the touch listener on release, which calls setIndex again.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Fun;

/**
 * 底部选项栏控件
 */
public class Widget_ActionBar extends LinearLayout {
    /**
     * Static, so every instance shares the context from the latest inflating constructor; setIndex
     * loads icons through it.
     */
    public static Context context;
    Widget_Image_Text_Btn actionbar_btn[] = new Widget_Image_Text_Btn[3];
    public int index = 0;/* 当前选项 */
    int btnCount = 3; /* 操作菜单数量 */
    int lineWidth = 1;/* 间隔分割线宽度 */
    /* 菜单对应的图标 */
    public static String btnBackground[] = {"home", "search",
            "me"};

    public Widget_ActionBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and fills actionbar_btn. The colour fields below
     * are initialized after super returns and before this body runs, so their getResources calls
     * work.
     */
    public Widget_ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Widget_ActionBar.context = context;

        LayoutInflater.from(context).inflate(R.layout.widget_actionbar, this, true);
        actionbar_btn[0] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnHome);
        actionbar_btn[1] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnshujuzhongxin);
        actionbar_btn[2] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnMe);
    }

    /* Button颜色定义 */
    int BT_SELECTED = getResources().getColor(R.color.bg_white);/* 选择后的背景颜色 */
    int BT_NOT_SELECTED = getResources().getColor(R.color.bg_white_unsel); /* 未选择的背景颜色 */
    int BT_TOUCH = getResources().getColor(R.color.bg_white_touch); /* 按下屏幕后的背景颜色 */

    /* 设置ActionBar的下标 */
    public void setIndex(int index) {
        this.index = index;
        /* 计算每个按钮的宽度 */
        int btnWidth = (ConfigallTea.screenWidth - (btnCount - 1) * lineWidth) / btnCount;
        // The first two buttons get the integer-divided width and the last takes the rest of the
        // screen: 1080 px gives 359, 359 and 362.
        int btnWidthLast = ConfigallTea.screenWidth - (btnCount - 1) * btnWidth;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < btnCount; i++) {
            if (i == 0) {
                lp = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                /* 上方间隔一像素的白色分割线 */
                lp.setMargins(0, 1, 0, 0);
            } else if (i == btnCount - 1) {
                lp = new LinearLayout.LayoutParams(btnWidthLast, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(1, 1, 0, 0);
            } else {
                /* 左边间隔一像素的白色分割线 */
                lp = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(1, 1, 0, 0);
            }

            actionbar_btn[i].setLayoutParams(lp);
            // The tag holds the button's position, which both listeners read back as the target
            // index.
            actionbar_btn[i].setTag(i);
            if (i == this.index) {
                actionbar_btn[i].setImage(Fun.getDrawableByPicName(context,
                        btnBackground[i] + "_1"));
                actionbar_btn[i].setTextColor(getResources().getColor(R.color.text_green));

                actionbar_btn[i].setBackgroundColor(BT_SELECTED);
            } else {
                actionbar_btn[i].setImage(Fun.getDrawableByPicName(context,
                        btnBackground[i] + "_0"));
                actionbar_btn[i].setTextColor(getResources().getColor(R.color.text_black));
                actionbar_btn[i].setBackgroundColor(BT_NOT_SELECTED);
            }
            actionbar_btn[i].setOnTouchListener(onTouchListener);
            actionbar_btn[i].setOnClickListener(onIndexClickListener);
        }
        // The listener is told on every setIndex call, even when the index is unchanged.
        if (indexlistener != null) {
            indexlistener.onIndexChanger(index);
        } else {
            throw new NullPointerException("The IndexChangerListener of Widget_ActionBar is null!");
        }
    }

    /* ->定义index变化接口 start */
    public interface IndexChangerListener {
        public void onIndexChanger(int index);
    }

    public IndexChangerListener indexlistener;

    public void setIndexChangerListener(IndexChangerListener listener) {
        indexlistener = listener;
    }

    /**
     * 修改对应的text内容
     */
    public void setCountText(int commandid, String str) {
        switch (commandid) {
            // Only command id 4114 is mapped, to the first button's count text; other ids are
            // ignored.
            case 4114:
                actionbar_btn[0].setCountText(str);
                break;
            default:
                break;
        }
    }

    /**
     * ActionBar是否可操作
     */
    @Override
    public void setEnabled(boolean b) {
        // Turning this off removes the touch styling, switching and click callbacks.
        for (int i = 0; i < btnCount; i++) {
            // Only the listeners change: super.setEnabled is not called, so the bar's own enabled
            // state and the button colours stay as they were.
            if (b) {
                actionbar_btn[i].setOnTouchListener(onTouchListener);
                actionbar_btn[i].setOnClickListener(onIndexClickListener);
            } else {
                actionbar_btn[i].setOnTouchListener(null);
                actionbar_btn[i].setOnClickListener(null);
            }
        }
    }

    /* <-定义index变化接口 end */

    /* 自定义触摸事件监听 */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Pressing shows the touch colour. Release or cancel restores the selected colour,
                // and when another button becomes current, setIndex repaints all three.
                v.setBackgroundColor(BT_TOUCH);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setBackgroundColor(BT_SELECTED);
                // Switching happens here on release, before the button's click runs. The click
                // listener then sees the updated index and does not notify again, so the change is
                // reported once, through setIndex.
                if ((Integer) v.getTag() != index) {
                    Widget_ActionBar.this.performClick();
                    index = (Integer) v.getTag();
                    setIndex(index);
                }
            }
            // Returning false lets the button carry on with its normal handling, including its
            // click listener.
            return false;
        }
    };
    /* 自定义点击下标监听 */
    public View.OnClickListener onIndexClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Notifies only for a position other than the current one and does not update index
            // itself.
            int i = (Integer) v.getTag();
            if (indexlistener != null) {
                if (i != index) {
                    indexlistener.onIndexChanger(i);
                }
            } else {
                throw new NullPointerException("The IndexChangerListener of Widget_ActionBar is null!");
            }
        }
    };
}
