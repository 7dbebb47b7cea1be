/*
 * Holds one page of MyStudentClassListInfoData entries plus a more flag. info starts as an empty
 * ArrayList rather than null.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class MyStudentClassListData extends BaseData {

    /**
     * 名称：info  说明：学员信息列表
     */
    public List<MyStudentClassListInfoData> info = new ArrayList<MyStudentClassListInfoData>();
    /**
     * 名称：more  说明：是否有下一页
     */
    public boolean more;

}
