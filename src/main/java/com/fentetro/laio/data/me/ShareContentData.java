/*
 * Share texts: a title string and a list of nested entries, each holding one text in info. The
 * list stays null until assigned.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 分享文案（9333）：enroll 中随机取一条，标题为 enrolltitle
 */
public class ShareContentData extends BaseData {

    public String enrolltitle;
    public List<ShareInfo> enroll;

    public static class ShareInfo extends BaseData {
        public String info;
    }
}
