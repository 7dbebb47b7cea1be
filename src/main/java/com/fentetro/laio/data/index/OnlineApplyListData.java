/*
 * Holds one page of OnlineApplyListInfoData entries plus a more flag. StuList starts as an empty
 * ArrayList rather than null.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class OnlineApplyListData extends BaseData {

    /**
     * 名称：StuList  说明：学生信息实体列表
     */
    public List<OnlineApplyListInfoData> StuList = new ArrayList<OnlineApplyListInfoData>();
    /**
     * 名称：more  说明：是否还有分页
     */
    public boolean more;

}
