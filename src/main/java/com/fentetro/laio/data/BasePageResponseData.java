/*
 * Generic page holder: an info list plus a more flag.
 */
package com.fentetro.laio.data;

import java.util.List;

/**
 * 封装指定类的info列表及是否还有更多
 */
public class BasePageResponseData<E> extends BaseData {
    public List<E> info;
    public boolean more;
}
