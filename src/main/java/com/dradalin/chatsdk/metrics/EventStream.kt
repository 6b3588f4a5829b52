/*
 * Pairs each metrics stream with its database name and API path.
 */
package com.dradalin.chatsdk.metrics

enum class EventStream(val databaseName: String, val apiPath: String) {
    SDK("metrics-database", "events"),
    COMPANY("company-metrics-database", "transaction-events"),
}
