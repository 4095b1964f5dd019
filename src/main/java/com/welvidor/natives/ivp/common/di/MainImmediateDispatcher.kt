/*
 * Qualifier annotation with binary retention, unlike its siblings, so reflection cannot see it at
 * runtime.
 */
package com.welvidor.natives.ivp.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.BINARY

@Retention(BINARY)
@Qualifier
annotation class MainImmediateDispatcher
