/*
 * Holds the bookable time slots as nested entries, each with a code, a name, and begin and end
 * times kept as strings, readable through getters.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 预约时段列表
 */
public class ClassTimeListData extends BaseData {

    /**
     * Stays null until assigned, and getInfo returns it as it is, so callers must handle null.
     */
    public List<ClassTimeData> info;

    public List<ClassTimeData> getInfo() {
        return info;
    }

    /**
     * 一个时段：TimeDM 为代码，BeginTime/EndTime 为 HH:mm
     */
    public static class ClassTimeData extends BaseData {
        public String TimeDM;
        public String TimeName;
        public String BeginTime;
        public String EndTime;

        public String getTimeDM() {
            return TimeDM;
        }

        public String getTimeName() {
            return TimeName;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }
    }
}
