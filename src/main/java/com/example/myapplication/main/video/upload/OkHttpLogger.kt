/*
 * Sends every OkHttp logging interceptor message to MarsLogger's debug output under the okhttp
 * tag.
 */
package com.example.myapplication.main.video.upload

import cn.torsavio.log.MarsLogger
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        MarsLogger.debug("okhttp",message)
    }
}
