package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's PushMessage: a message pushed by the trace server. The
 * stand-in server pushes nothing.
 */
public class PushMessage {
}
