package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：网上报名分组信息
 */
public class OnlineApplyClassifyData {

    /**
     * 名称：GroupList
     * 说明：分组列表 <Info>
     */
    public List<Info> GroupList = new ArrayList<Info>();

    /**
     * Inner, non-static class; despite the name, Status holds the group id used to pick a group.
     */
    public class Info {

        /**
         * 名称  GroupName  说明：分组名称
         */
        public String GroupName;
        /**
         * 名称  Status  说明：分组ID
         */
        public int Status;
        /**
         * 名称  Total  说明：对应组的人数
         */
        public int Total;

    }

}
