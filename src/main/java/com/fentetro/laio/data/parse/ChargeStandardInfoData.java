/*
 * Carries the details of one charge standard as a plain bean extending BaseData, with getters and
 * setters and no checks. The fastjson @JSONType annotation applies PascalCase naming, so property
 * names keep the leading capital of the fields. Most items appear twice, once as an id (an int, or
 * a String for time and test subject) and once as display text, such as CarTypeID with CarType.
 * The fee items sit in a nested list of PriceListData, and OperateType is a separate int held
 * alongside.
 */
package com.fentetro.laio.data.parse;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;
import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 收费标准详情
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class ChargeStandardInfoData extends BaseData {

    /**
     * 标准编号
     */
    private int StandardID;
    /**
     * 车辆Id
     */
    private int CarTypeID;
    /**
     * 车辆描述
     */
    private String CarType;
    /**
     * 班型
     */
    private int ClassTypeIDInteger;
    /**
     * 班型
     */
    private String ClassType;
    /**
     * 培训时间
     */
    private int ClassTrainID;
    /**
     * 培训时间
     */
    private String ClassTrain;
    /**
     * 预约日期
     */
    private int ClassDateID;
    /**
     * 预约日期
     */
    private String ClassDate;
    /**
     * 预约时间
     */
    private String ClassTimeID;
    /**
     * 预约时间
     */
    private String ClassTime;
    /**
     * 考试科目代码
     */
    private String TestSubDM;
    /**
     * 考试科目
     */
    private String TestSub;
    /**
     * 培训周期
     */
    private String TrainName;

    /**
     * 收费项列表
     */
    private List<PriceListData> PriceList;

    /**
     * 操作类型
     */
    private int OperateType;


    /**
     * Int fields such as StandardID default to 0 when never set, so 0 cannot be told apart from a
     * missing value here.
     */
    public int getStandardID() {
        return StandardID;
    }

    public void setStandardID(int standardID) {
        StandardID = standardID;
    }

    public int getCarTypeID() {
        return CarTypeID;
    }

    public void setCarTypeID(int carTypeID) {
        CarTypeID = carTypeID;
    }

    /**
     * The class type id is kept in a field whose name ends in Integer, and its getter and setter
     * carry that same name, so the bean property is ClassTypeIDInteger and not ClassTypeID.
     */
    public int getClassTypeIDInteger() {
        return ClassTypeIDInteger;
    }

    public void setClassTypeIDInteger(int classTypeIDInteger) {
        ClassTypeIDInteger = classTypeIDInteger;
    }

    public int getClassTrainID() {
        return ClassTrainID;
    }

    public void setClassTrainID(int classTrainID) {
        ClassTrainID = classTrainID;
    }

    public int getClassDateID() {
        return ClassDateID;
    }

    public void setClassDateID(int classDateID) {
        ClassDateID = classDateID;
    }

    /**
     * Unlike the other ids, the time id is a String, so it can be null and is compared as text.
     */
    public String getClassTimeID() {
        return ClassTimeID;
    }

    public void setClassTimeID(String classTimeID) {
        ClassTimeID = classTimeID;
    }

    public String getTestSubDM() {
        return TestSubDM;
    }

    public void setTestSubDM(String testSubDM) {
        TestSubDM = testSubDM;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getClassTrain() {
        return ClassTrain;
    }

    public void setClassTrain(String classTrain) {
        ClassTrain = classTrain;
    }

    public String getClassDate() {
        return ClassDate;
    }

    public void setClassDate(String classDate) {
        ClassDate = classDate;
    }

    public String getClassTime() {
        return ClassTime;
    }

    public void setClassTime(String classTime) {
        ClassTime = classTime;
    }

    public String getTestSub() {
        return TestSub;
    }

    public void setTestSub(String testSub) {
        TestSub = testSub;
    }

    public int getOperateType() {
        return OperateType;
    }

    public void setOperateType(int operateType) {
        OperateType = operateType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object; it is null until set.
     */
    public List<PriceListData> getPriceList() {
        return PriceList;
    }

    public void setPriceList(List<PriceListData> priceList) {
        PriceList = priceList;
    }


}
