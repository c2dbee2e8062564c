/*
 * Function reference bound to a FolderManagementViewModel, used as a () -> Unit callback. When
 * invoked, it casts the stored receiver and calls resetIgnored, discarding the returned Job.
 */
package io.github.renvimex.motd.ui.chatlist

import kotlin.jvm.internal.AdaptedFunctionReference

internal class ResetIgnoredAction(
    receiver: FolderManagementViewModel,
) : AdaptedFunctionReference(
        0,
        receiver,
        FolderManagementViewModel::class.java,
        "resetIgnored",
        "resetIgnored()Lkotlinx/coroutines/Job;",
        8,
    ),
    () -> Unit {
    override fun invoke() {
        (receiver as FolderManagementViewModel).resetIgnored()
    }
}
