/*
 * Parses JSON text into the given class with the shared GsonHolder instance.
 */
package assets

import com.jay.http.GsonHolder

object GsonUtils {
    fun <T> fromJson(json: String?, type: Class<T>): T = GsonHolder.gson.fromJson(json, type)
}
