/*
 * Paged feedback list whose request carries ObjectType alongside the page fields; each reply row
 * parses into Info, which holds just a Content text.
 */
package com.fentetro.laio.data;

/**
 * 软件改善计划（鼓励与反馈）列表
 */
public class FeekbackData extends PageListData<FeekbackData.Info> {

    public FeekbackData() {
        super(Info.class);
    }

    public void setObjectType(int objectType) {
        request.put("ObjectType", objectType);
    }

    public static class Info {
        public String Content;

        public String getContent() {
            return Content;
        }
    }
}
