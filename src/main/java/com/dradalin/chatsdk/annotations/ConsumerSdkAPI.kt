package com.dradalin.chatsdk.annotations

/**
 * Marks the interfaces the client app implements to receive SDK callbacks.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ConsumerSdkAPI
