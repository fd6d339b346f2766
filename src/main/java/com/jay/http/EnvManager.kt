/*
 * Picks one set of module domains when the object initialises. By default it uses the production
 * set; when the game.server.url system property is set, it uses a copy in which every domain is
 * that value. The three domain values are read once, after that choice, and never change.
 */
package com.jay.http

/**
 * 环境模块管理工具类
 * 
 * 功能：
 * 1. 定义模块类型和域名
 * 2. 支持开发和正式环境配置
 */
object EnvManager {
    
    // ==================== 环境配置 ====================
    
    /**
     * 开发环境配置
     */
    private val devEnv by lazy {
        EnvironmentConfig(
            name = "开发环境",
            domainMap = mapOf(
                "ad" to "http://test-ad.game.example",
                "polling" to "http://test-polling.game.example",
                "data_center" to "https://data-center.game.example",
            )
        )
    }
    
    /**
     * 正式环境配置
     */
    private val prodEnv by lazy {
        EnvironmentConfig(
            name = "正式环境",
            domainMap = mapOf(
                "ad" to "https://ad.game.example",
                "polling" to "http://polling.game.example",
                "data_center" to "https://data-center.game.example",
            )
        )
    }

    /**
     * 当前环境（默认正式环境）
     */
    private var currentEnv: EnvironmentConfig = getProdEnv()

    /**
     * Runs and tests point every domain at this machine with -Dgame.server.url=http://127.0.0.1:PORT.
     */
    init {
        System.getProperty("game.server.url")?.let { url -> currentEnv = EnvironmentConfig("本机", currentEnv.domainMap.mapValues { url }) }
    }

    // prodEnv's own getter already takes the name getProdEnv on the JVM.
    @JvmName("prodEnvConfig")
    private fun getProdEnv():EnvironmentConfig{
        return prodEnv
    }

    /**
     * Compares identity, so it is false whenever the system property replaced currentEnv.
     */
    fun isProduction() = currentEnv === prodEnv

    val adDomain = currentEnv.getDomain("ad")
    val pollingDomain = currentEnv.getDomain("polling")
    val dataCenterDomain = currentEnv.getDomain("data_center")

}
