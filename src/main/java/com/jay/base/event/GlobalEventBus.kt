/*
 * Keeps listeners per exact event class and calls them in the order they subscribed, on the
 * posting thread. The concurrent map and copy-on-write lists let subscribe and post run from
 * different threads. A post with no subscribers for its class does nothing.
 */
package com.jay.base.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 全局事件总线：按事件类订阅，事件在发布线程上同步分发
 */
object GlobalEventBus {
    private val subscribers = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<(Any) -> Unit>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> subscribe(type: Class<T>, listener: (T) -> Unit) {
        subscribers.getOrPut(type) { CopyOnWriteArrayList() }.add(listener as (Any) -> Unit)
    }

    /**
     * Reaches the subscribers of exactly the event's class.
     */
    @JvmStatic
    fun post(event: Any) {
        subscribers[event.javaClass]?.forEach { it(event) }
    }
}
