package com.fentetro.laio.common;

/**
 * 模块定义
 */
public class DefinitionModule {
	/** 个人课时包保证金 */
	public static final String BUSINESS_DATA =  "m=0x1004";
	/** 抢单大厅 */
	public static final String DEMANDACTIVITY =  "m=0x0017";
	/** 关于我们 */
	public static final String ABOUTUSACTIVTY =  "m=0x0027";
	/** 更新配置 */
	public static final String RUANJIANGAISHANJIHUAACTIVITY =  "m=0x0026";
	/** 预约考试 */
	public static final String TEACHACTIVITY_EXAMINATION =  "m=0x0013";
	/** 费用管理 */
	public static final String ACCOUNTMANAGERACTIVITY =  "m=0x0021";
	/** 预约考试 */
	public static final String EXAMAPPOINTACTIVITY =  "m=0x0014";
	
	/** 班级管理 */
	public static final String SMSCLASSACTIVITY = "m=0x0001";
	/** 老师和班级管理 */
	public static final String SMSTEACHERACTIVITY = "m=0x0002";
	/** 平台资讯 */
	public static final String SMSCONTENTACTIVITY = "m=0x0003";
	/** 交管通知 */
	public static final String SMSCONTENTACTIVITY_JXTZ = "m=0x0004";
	/** 系统消息 */
	public static final String SMSCONTENTACTIVITY_SYSTEM = "m=0x0005";
	/** 学校信息查询 */
	public static final String SCHOOL_QUERY = "m=0x1001";
	/** 预约车辆 */
	public static final String VEHICLE_BOOKING = "m=0x1002";
	/** 考试管理 */
	public static final String EXAMINATION_MANAGEMENTt = "m=0x1003";
	/** 我的学生 */
	public static final String MY_STUDENTS = "m=0x1005";
	/** 招生入学 */
	public static final String ENTERING_STUDENTS = "m=0x1006";
	/** 学员订单 */
	public static final String STUDENTS_ORDER = "m=0x1007";
	/** 我的订单 */
	public static final String MY_ORDER = "m=0x1008";
	/** 工作台 */
	public static final String WORKBENCH = "m=0x1009";
	/** 课表 */
	public static final String SCHEDULE = "m=0x100A";
	/** 开班申请 */
	public static final String START_TRAINING = "m=0x100B";
	/** 短信 */
	public static final String SMSBUSINESSACTIVITY = "m=0x100C";
	/** 资格证认证 */
	public static final String TEACHER_ATTESTATION = "m=0x100D";
	/** 提现 */
	public static final String TOPCASHBACK = "m=0x100E";
}
