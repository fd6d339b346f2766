package com.jay.base.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * App-wide scope for background work; one failing job does not cancel the others.
 */
object CoroutineManager {
    private val scope = CoroutineScope(SupervisorJob())

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.IO, block = block)
}
