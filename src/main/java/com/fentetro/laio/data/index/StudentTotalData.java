/*
 * Carries a single Total count, which defaults to 0 when unset.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class StudentTotalData extends BaseData {

    /**
     * 名称：Total  说明：学员总数
     */
    public int Total;

}
