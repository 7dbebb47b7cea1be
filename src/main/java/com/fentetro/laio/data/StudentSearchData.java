/*
 * Generic base for the student search lists. Setters put the date range, subject and condition
 * into the request. The row type must extend Info, which adds an Id to the batch student row, and
 * subclasses fix the row class through the protected constructor.
 */
package com.fentetro.laio.data;

import com.fentetro.laio.data.index.BatchStudentData;

/**
 * 按科目和条件查找的学员分页列表（9222、9731、9732，BDate、EDate 只有后两个带）：行是批次学员的行加 Id，子类再加一列
 */
public class StudentSearchData<E extends StudentSearchData.Info> extends PageListData<E> {

    protected StudentSearchData(Class<E> infoClass) {
        super(infoClass);
    }

    public void setBDate(String bDate) {
        request.put("BDate", bDate);
    }

    public void setEDate(String eDate) {
        request.put("EDate", eDate);
    }

    public void setTestSub(int testSub) {
        request.put("TestSub", testSub);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info extends BatchStudentData.Info {
        public int Id;

        public int getId() {
            return Id;
        }
    }
}
