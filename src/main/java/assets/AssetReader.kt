/*
 * Reads a whole text asset into a single string.
 */
package assets

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetReader {

    fun readAsset(context: Context, fileName: String): String {
        val builder = StringBuilder()
        try {
            val assetManager = context.getAssets()
            BufferedReader(InputStreamReader(assetManager.open(fileName))).use { reader ->
                var line: String? = null
                // Lines are joined without separators, so "a" and "b" on two lines become "ab".
                while ({ line = reader.readLine(); line }() != null) {
                    builder.append(line)
                }
            }
        } catch (e: IOException) {
            // 如果读取发生错误,则清空字符串构建器
            builder.delete(0, builder.length)
        }
        // Trims spaces and control characters from both ends. After a failed read this returns "".
        return builder.toString().trim { it <= ' ' }
    }
}
