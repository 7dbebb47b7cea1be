/*
 * Builds a 4-by-8 grid of FrameLayout cells under the inflated layout. Row 0 holds the day
 * headers, column 0 the period labels, and rows 1–3 by columns 1–7 are filled by the
 * SyllabusAdapter. begin holds midnight on the Monday of the shown week. The arrows move it by
 * seven days, rewrite the headers and the range text, report the new week to the date listener and
 * ask the adapter again. Every cell, header cells included, passes its taps with its row and
 * column to the onTableClickListener.
 */
package com.fentetro.sdk.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Week timetable: a header row of the seven days from Monday, a header column of the day's three
 * periods (上午, 下午, 晚上), and cells filled by the adapter. The bar above steps a week back or on.
 */
public class SyllabusLayout extends LinearLayout {
    public interface SyllabusAdapter {
        public View getView(int row, int col, View v);
    }

    public interface onDateChangeListener {
        public void date(Date begin, Date end);
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] PERIOD = {"上午", "下午", "晚上"};
    /**
     * One extra row and one extra column hold the headers, so ROWS is 4 and COLS is 8.
     */
    private static final int ROWS = PERIOD.length + 1, COLS = WEEK.length + 1;

    private FrameLayout[][] cells = new FrameLayout[ROWS][COLS];
    private TextView weekTv;
    /**
     * Set once when the view is made; moving between weeks changes begin, not this.
     */
    private Date toDay = new Date();
    private Calendar begin;
    private SyllabusAdapter adapter;
    private onDateChangeListener dateListener;
    private onTableClickListener tableListener;

    public SyllabusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.syllabus_layout, this);
        weekTv = (TextView) findViewById(R.id.month_tv);
        findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeWeek(-7);
            }
        });
        findViewById(R.id.right_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeWeek(7);
            }
        });
        LinearLayout table = (LinearLayout) findViewById(R.id.content);
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.syllabus_row_height);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout line = new LinearLayout(context);
            table.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            for (int c = 0; c < COLS; c++) {
                FrameLayout cell = new FrameLayout(context);
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                // setMargins takes pixels, so the cells sit one pixel apart on the left and top.
                lp.setMargins(1, 1, 0, 0);
                line.addView(cell, lp);
                cells[r][c] = cell;
                // Final copies so each cell's listener reports its own place; header cells report
                // row 0 or column 0.
                final int row = r, col = c;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tableListener != null) {
                            tableListener.click(row, col, v);
                        }
                    }
                });
                // Header cells get a centred TextView as child 0, which showWeek relies on when it
                // writes the day headers; the corner and the day headers start empty.
                if (r == 0 || c == 0) {
                    TextView t = new TextView(context);
                    t.setGravity(Gravity.CENTER);
                    t.setText(c == 0 ? (r == 0 ? "" : PERIOD[r - 1]) : "");
                    cell.setBackgroundColor(getResources().getColor(R.color.white));
                    cell.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
        // The time of day is cleared so begin and every date reported from it are midnights. For
        // the offset below, Wednesday is day 4, so (4 + 5) % 7 = 2 and begin goes back two days;
        // Sunday (1) gives 6 and Monday (2) gives 0.
        begin = Calendar.getInstance();
        begin.setTime(toDay);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // Calendar counts Sunday as day 1; the week here starts on Monday.
        begin.add(Calendar.DAY_OF_MONTH, -((begin.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        showWeek();
    }

    public Date getToDay() {
        return toDay;
    }

    public void setAdapter(SyllabusAdapter adapter) {
        this.adapter = adapter;
        // Fills the cells at once with the new adapter.
        notifyDataSetChanged();
    }

    /**
     * The listener hears the week shown now at once, so its owner can load it.
     */
    public void setOnDateChangeListener(onDateChangeListener listener) {
        this.dateListener = listener;
        fireDate();
    }

    public void setOnTableClickListener(onTableClickListener listener) {
        this.tableListener = listener;
    }

    /**
     * Asks for the shown week again and redraws it.
     */
    public void refrish() {
        // The cells are redrawn with whatever the adapter returns at this moment, so data the
        // owner loads after this call shows only after another notifyDataSetChanged.
        fireDate();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        // Starts at 1 so the header row and column never reach the adapter, which sees rows 1–3
        // and columns 1–7.
        for (int r = 1; r < ROWS; r++) {
            for (int c = 1; c < COLS; c++) {
                FrameLayout cell = cells[r][c];
                // The cell's current child is handed back for reuse. Returning that same view
                // skips the remove and add, and returning null empties the cell.
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View v = adapter.getView(r, c, old);
                if (v != old) {
                    cell.removeAllViews();
                    if (v != null) {
                        cell.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
    }

    /**
     * Paints a cell by its state: 1 free, 2 booked by head count, 3 booked by hours, 4 the coach's
     * own booking, 5 selected, -1 another arrangement.
     */
    public void setColBackgroundColor(int row, int col, int state) {
        FrameLayout cell = cells[row][col];
        // State 1 and any value not listed fall to the default white.
        switch (state) {
            case 2:
                cell.setBackgroundResource(R.drawable.orange_bg);
                break;
            case 3:
                cell.setBackgroundResource(R.drawable.blue_bg);
                break;
            case 4:
                cell.setBackgroundResource(R.drawable.green_bg);
                break;
            case 5:
                cell.setBackgroundResource(R.drawable.table_col_selectednew);
                break;
            case -1:
                cell.setBackgroundResource(R.drawable.purple_bg);
                break;
            default:
                cell.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void changeWeek(int days) {
        // Moves the shared begin in place, so the headers, the range text and the reported dates
        // all follow it.
        begin.add(Calendar.DAY_OF_MONTH, days);
        showWeek();
        refrish();
    }

    private void showWeek() {
        SimpleDateFormat md = new SimpleDateFormat("MM-dd");
        // A clone, so stepping through the seven days leaves begin unchanged.
        Calendar day = (Calendar) begin.clone();
        for (int c = 1; c < COLS; c++) {
            ((TextView) cells[0][c].getChildAt(0)).setText(WEEK[c - 1] + "\n" + md.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The loop ends one day past Sunday; stepping back puts day on the week's last day for the
        // range text.
        day.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        weekTv.setText(ymd.format(begin.getTime()) + " ~ " + ymd.format(day.getTime()));
    }

    private void fireDate() {
        if (dateListener != null) {
            Calendar end = (Calendar) begin.clone();
            // COLS - 2 is 6, so end is midnight on the Sunday of the same week, the day the range
            // text ends on.
            end.add(Calendar.DAY_OF_MONTH, COLS - 2);
            dateListener.date(begin.getTime(), end.getTime());
        }
    }
}
