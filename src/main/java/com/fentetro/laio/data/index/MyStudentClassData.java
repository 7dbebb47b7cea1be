/*
 * Holds a list of Info entries, and info starts as an empty ArrayList.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

public class MyStudentClassData {

    /**
     * 名称：info  说明：学员信息
     */
    public List<Info> info = new ArrayList<Info>();

    /**
     * Info is a non-static inner class, so each instance needs an enclosing MyStudentClassData
     * instance.
     */
    public class Info {
        /**
         * 名称：StuNo  说明：学号
         */
        public int StuNo;
        /**
         * 名称：StuType  说明：学员类型
         */
        public int StuType;
        /**
         * 名称：StuTypeName  说明：学员类型名称
         */
        public String StuTypeName;
    }
}
