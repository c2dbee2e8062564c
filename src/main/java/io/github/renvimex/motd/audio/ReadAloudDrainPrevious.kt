/*
 * Suspends the caller until the previous job has completed, by joining it.
 */
package io.github.renvimex.motd.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ReadAloudDrainPrevious(
    private val previous: Job,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        previous.join()
    }
}
