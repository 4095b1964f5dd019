package com.welvidor.ivp.login

import android.app.Application
import app.di.DaggerHiltComponents_SingletonComponent
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The test application of the login screens while IvpApplication is out of the build: it holds
 * the app's component as BaseApplication does, so the Hilt login screens get their view models
 * from Hilt's factory. It injects nothing into itself.
 */
class HiltTestApplication : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        DaggerHiltComponents_SingletonComponent.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
