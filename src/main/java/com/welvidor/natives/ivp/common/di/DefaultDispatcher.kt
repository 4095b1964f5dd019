/*
 * Qualifier annotation kept at runtime, to tell apart injected bindings of one type.
 */
package com.welvidor.natives.ivp.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
@Qualifier
annotation class DefaultDispatcher
