/*
 * Shared Serializable base with a fixed serialVersionUID for data records.
 */
package com.fentetro.laio.data;

import java.io.Serializable;

public class BaseData implements Serializable {
    protected static final long serialVersionUID = 1L;

}
