/*
 * Holds the product standards list, created empty rather than null.
 */
package com.fentetro.laio.activity.productdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品标准列表
 */
public class StandardsData {
    public List<String> StandardList;

    public StandardsData(){
        StandardList = new ArrayList<String>();
    }
}
