/*
 * String-to-JSON helpers that catch parse errors and print their stack trace.
 */
package json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns an empty JSONObject when the text is not a valid object.
 */
fun String.parseObject(): JSONObject {
    var result: JSONObject = JSONObject()
    try {
        result = JSONObject(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * string to json
 *
 */
fun String.parseJsonOrArray(): Any? {
    // The first non-blank character decides the type: "{" gives JSONObject and "[" gives
    // JSONArray. Anything else, or a parse error, gives null.
    var result: Any? = null
    try {
        if (this.trim().startsWith("{")) {
            result = JSONObject(this)
        } else if (this.trim().startsWith("[")) {
            result = JSONArray(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
