package kotlin.text

internal open class r_2 : q_2() {
    companion object {
        /**
         * 字符串是合法的浮点数表示时返回其 Float 值，否则返回 null。
         */
        @JvmStatic
        fun i(str: String): Float? {
            var result: Float? = null
            try {
                // Only strings passing k_2.b reach toFloat. A NumberFormatException there still
                // leaves null.
                if (k_2.b.matches(str)) {
                    result = str.toFloat()
                }
            } catch (e: NumberFormatException) {
                // 解析失败时返回 null
            }
            return result
        }
    }
}
