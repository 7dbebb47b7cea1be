/*
 * Car-type picker on top of SelectTextListActivity. The list comes from the shared
 * ConfigallTea.carTypeListData cache, or, when that is null, from command 8713. That reply is
 * parsed with fastjson and stored in the same cache, so later openings skip the request.
 */
package com.fentetro.laio.activity.index;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.tcp.DataLoadTask;

/**
 * 报考车型选择：用录入页缓存的车型表，没有时向服务器要（8713）并同样缓存。
 */
public class SelectEnrollCarTypeActivity extends SelectTextListActivity<EnrollCarTypeData> {

    @Override
    protected void loadList() {
        if (ConfigallTea.carTypeListData != null) {
            setList(ConfigallTea.carTypeListData.info);
        } else {
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 8713, null, this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 8713:
                // The cache is overwritten with the parse result even when it is null; in that
                // case the list stays empty and the next opening sends the request again.
                ConfigallTea.carTypeListData = JSON.parseObject(result,
                        new TypeReference<BaseListData<EnrollCarTypeData>>() {
                        });
                if (ConfigallTea.carTypeListData != null) {
                    setList(ConfigallTea.carTypeListData.info);
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected String getItemText(EnrollCarTypeData item) {
        return item.CarType;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报考车型");
    }
}
