/*
 * Stores string values in the MMKV instance with ID "chess", which is opened lazily on the first
 * get or put.
 */
package com.jay.base.storage

import com.tencent.mmkv.MMKV

/**
 * MMKV 实现
 */
class MMKVStorage : KeyValueStorage {
    // 延迟获取实例
    private val kv: MMKV by lazy { MMKV.mmkvWithID("chess") }

    override fun getValue(key: String, defaultValue: String?): String? {
        return kv.decodeString(key, defaultValue)
    }

    override fun put(key: String, value: String): Boolean {
        return kv.encode(key, value)
    }
}
