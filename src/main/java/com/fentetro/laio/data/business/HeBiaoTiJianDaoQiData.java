package com.fentetro.laio.data.business;

/**
 * 合同体验到期学员列表（9730），StudentType 为 0 或 1 两类学员；行和筛选条件与报开学体检到期列表相同
 */
public class HeBiaoTiJianDaoQiData extends BaoKaiXueTiJianDaoQiData {
}
