package com.kunyu.lib.app_proxy.app

import android.app.Application
import android.content.Context

/**
 * Gives the library the running application; CoinApp hands itself in when the process starts.
 */
object AppProxy {

    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun getApp(): Application = application

    fun f(): Application = application

    fun getContext(): Context = application

    fun getClient(): Application = application
}
