/*
 * Holds one page of the student list as fastjson parses it: the login script template, a flag
 * saying more pages follow, and the student rows.
 */
package com.fentetro.laio.views;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentListData extends BaseData {
    public String logininitjs;
    public boolean more;
    public List<SelectStudentListInfoData> info = new ArrayList<SelectStudentListInfoData>();

    public SelectStudentListData() {
    }

}
