/*
 * Holds one car type entry as a numeric CarTypeId and a CarType string.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class EnrollCarTypeData extends BaseData {

    /**
     * 名称：CarTypeId  说明
     */
    public int CarTypeId;
    /**
     * 名称：CarType  说明
     */
    public String CarType;

}
