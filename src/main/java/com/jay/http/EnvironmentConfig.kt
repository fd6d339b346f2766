package com.jay.http

/**
 * 环境配置
 */
data class EnvironmentConfig(
    val name: String,
    val domainMap: Map<String, String>
) {
    /**
     * 获取指定模块的域名
     */
    fun getDomain(module: String): String? = domainMap[module]
}
