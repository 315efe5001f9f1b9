/*
 * Submits events asynchronously: each log call launches a coroutine on a main-dispatcher scope
 * that converts the event and hands it to a repository from the service locator.
 */
package dev.kiki.common.internal.actionlog

import dev.kiki.common.internal.actionlog.data.ActionLogRepository
import dev.kiki.common.internal.actionlog.data.toActionLog
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@KikiInternalApi
object Analytics {
    private val externalScope: CoroutineScope = MainScope()

    /**
     * Resolved on first use, so the repository must be registered before the first log call.
     */
    private val actionLogRepository: ActionLogRepository by lazy {
        CommonServiceLocator.servicesMap[ActionLogRepository::class.java.name] as ActionLogRepository
    }

    fun log(event: Event) {
        externalScope.launch {
            actionLogRepository.submitActionLog(event.toActionLog())
        }
    }
}
