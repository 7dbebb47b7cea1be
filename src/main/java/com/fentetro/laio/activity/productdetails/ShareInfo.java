/*
 * Holds one share entry whose body text is in info.
 */
package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

/**
 * 分享内容
 */
public class ShareInfo extends BaseData {
    public String info;//正文内容
}
