/*
 * Holds the comment-list reply: rating, comment entries, recommendation index, total and whether
 * more exist; info starts as an empty list rather than null.
 */
package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class EvaluateData extends BaseData
{
    public Double           CreditRank;           // 学员信誉等级
    public List<EvaluateInfoData> info = new ArrayList<EvaluateInfoData>(); // 评价信息
    public int              MasterRecommendIndex; // 讲师推荐指数
    public int              RateTotal;            // 总评价人数
    public boolean more;// 是否还有评论
}
