/*
 * Declares a service that inherits all behaviour from the JPush JCommonService.
 */
package com.vellatra.learn.jpush

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
