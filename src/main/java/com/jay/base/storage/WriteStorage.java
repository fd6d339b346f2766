package com.jay.base.storage;

/**
 * 写方法，写入
 */
public interface WriteStorage {

    /**
     * 写入值
     *
     * @param key   建
     * @param value 值
     * @return true 写入成功 false 写入失败
     */
    boolean put(String key, String value);
}
