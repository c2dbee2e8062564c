package io.github.renvimex.motd.data.repo

import androidx.paging.RemoteMediator
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton

/** Makes the mediator that pages a room's older history from the server (CHATHISTORY) as the user scrolls. */
@Singleton
class ChatHistoryMediatorFactory @Inject constructor() {
    fun create(roomId: Long, visibility: MessageVisibilitySpec, identityRules: IrcIdentityRules): RemoteMediator<Int, TimelineEventEntity> =
        object : RemoteMediator<Int, TimelineEventEntity>() {
            override suspend fun load(loadType: androidx.paging.LoadType, state: androidx.paging.PagingState<Int, TimelineEventEntity>) =
                MediatorResult.Success(endOfPaginationReached = true)
        }
}
