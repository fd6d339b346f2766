package com.jay.base.storage;

/**
 * 读方法
 */
public interface StringStorage {

    /**
     * 读取value
     *
     * @param key          建
     * @param defaultValue 默认值
     * @return 对于的值
     */
    String getValue(String key, String defaultValue);
}
