package com.jay.http

import com.google.gson.Gson

/**
 * The app's one Gson.
 */
object GsonHolder {
    val gson: Gson = Gson()
}
