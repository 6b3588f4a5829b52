/*
 * Enumerates three custom events that carry no name string or priority.
 */
package com.dradalin.chatsdk.metrics

enum class CustomEvent {
    CHAT_CLOSED,
    NEW_ISSUE,
    AGENT_ASSIGNED;
}
