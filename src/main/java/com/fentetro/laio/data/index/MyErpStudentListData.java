/*
 * Holds one page of MyErpStudentData results with a more flag. info starts as an empty ArrayList,
 * so it is non-null until reassigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class MyErpStudentListData extends BaseData {
    /**
     * 名称：info  说明：学员列表(MyErpStudentData)
     */
    public List<MyErpStudentData> info = new ArrayList<MyErpStudentData>();
    /**
     * 名称：more  说明：是否还有更多
     */
    public boolean more;

}
