package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

/**
 * One entry of a comment list reply; rating fields are boxed and may be absent.
 */
public class EvaluateInfoData extends BaseData
{
    public String  Comment;             // 评价内容
    public Integer SignupService;       // 服务质量评价
    public Integer TrainCarCondition;   // 车况评价
    public Integer SignupFlow;          // 报名流程评价
    public Integer TrainTeachArea;      // 训练场地
    public Integer TrainBenefit;        // 学习收获
    public Integer SignupPrice;         // 报名价格
    public Integer TrainTeachQuality;   // 教学质量
    public Integer TrainCivilTeach;     // 教学态度
    public String  StuName;             // 学员名称
    public String  Time;                // 评价时间
    public Integer Type;                // 类型(0.用户评价 1.系统评价 2.成交评价)
}
