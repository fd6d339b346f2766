package kotlin.text

import java.io.IOException

internal open class m_2 {
    companion object {
        /**
         * 将给定的 [value] 的字符串表示形式附加到此 [Appendable] 对象中。
         *
         * 如果 [value] 为 `null`，则附加“null”
         */
        @JvmStatic
        @Throws(IOException::class)
        fun <T> a(
            appendable: Appendable,
            value: T,
            transform: ((T) -> CharSequence)?
        ) {
            // A transform, when given, always supplies the text. Otherwise a Char goes through
            // append(Char) and returns early, and anything else through toString.
            val text = transform?.invoke(value)
                ?: if (value is CharSequence?) value else if (value is Char) {
                    appendable.append(value)
                    return
                } else value.toString()
            appendable.append(text)
        }
    }
}
