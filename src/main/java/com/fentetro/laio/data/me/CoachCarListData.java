/*
 * One car entry: its integer CarId and the CarLicence string, as public fields.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 教练名下的一辆车
 */
public class CoachCarListData extends BaseData {

    public int CarId;
    public String CarLicence;
}
