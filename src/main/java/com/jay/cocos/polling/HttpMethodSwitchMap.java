/*
 * Maps Method constants to small ints for switch statements: POST to 1, GET to 2 and GZIP to 3.
 */
package com.jay.cocos.polling;

import com.jay.http.Method;

/**
 * HTTP请求方法的switch映射
 */

public final class HttpMethodSwitchMap
{
    public static final int[] $SwitchMap$com$jay$http$Method;

    static {
        // Sized by values().length, so any other Method constant keeps the default 0.
        int[] map = new int[Method.values().length];
        map[Method.POST.ordinal()] = 1;
        map[Method.GET.ordinal()] = 2;
        map[Method.GZIP.ordinal()] = 3;
        $SwitchMap$com$jay$http$Method = map;
    }
}
