/*
 * Data object extending BaseData with a string list TypeList and a text NoTypeContent.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class TeacherGetRecruitAndTraining extends BaseData {

    public List<String> TypeList;
    public String NoTypeContent;

}
