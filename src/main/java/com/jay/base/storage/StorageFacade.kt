/*
 * Forwards both get and put to an MMKVStorage delegate. init must call MMKV.initialize before the
 * first get or put opens the MMKV instance.
 */
package com.jay.base.storage

import android.app.Application

import com.tencent.mmkv.MMKV

/**
 * 轻量存储门面
 *
 * 默认委派给 MMKV
 */
object StorageFacade : KeyValueStorage {
    private var delegate: KeyValueStorage = MMKVStorage()

    override fun getValue(key: String, defaultValue: String?): String? {
        return delegate.getValue(key, defaultValue)
    }

    override fun put(key: String, value: String): Boolean {
        return delegate.put(key, value)
    }

    /**
     * 初始化存储
     */
    fun init(application: Application) {
        MMKV.initialize(application)
    }
}
