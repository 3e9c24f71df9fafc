package com.vellatra.learn.model

/**
 * A comment of a video (LearnVideoModel.list); no caller reads a field of it yet.
 */
class LearnVideoComment
