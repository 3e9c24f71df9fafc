package com.vellatra.learn.paging.notify

import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.Listing

/**
 * Repository that returns a Listing of notifications.
 */
interface NotifyPostRepository {
    /**
     * Returns the notifications of the given user as a Listing.
     *
     * @param sub The sub kind of notification; null is treated as empty.
     * @param cId Optional id passed on to the request; null is treated as empty.
     */
    fun postsOfNotify(uId: String, sub: String?, cId: String?, pageSize: Int): Listing<MessageModel>
}
