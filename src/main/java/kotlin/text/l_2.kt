package kotlin.text

import java.io.IOException
import kotlin.jvm.internal.x_2

/**
 * Every member forwards its arguments unchanged, including mask and marker, so each call's
 * behaviour is set by its target.
 */
class l_2 : v_2() {
    companion object {
        @JvmStatic
        fun A(str: String, other: String, ignoreCase: Boolean): Boolean =
            t_2.A(str, other, ignoreCase)

        @JvmStatic
        fun B(str: String, prefix: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
            t_2.B(str, prefix, startIndex, ignoreCase, mask, marker)

        @JvmStatic
        fun C(str: String, other: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
            t_2.C(str, other, ignoreCase, mask, marker)

        @JvmStatic
        fun C0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String =
            StringsKt__StringsKt.C0(str, delimiter, missingDelimiterValue, mask, marker)

        @JvmStatic
        fun D0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String =
            StringsKt__StringsKt.D0(str, delimiter, missingDelimiterValue, mask, marker)

        @JvmStatic
        fun E0(sequence: CharSequence): CharSequence = StringsKt__StringsKt.E0(sequence)

        @JvmStatic
        fun G(sequence: CharSequence, char: Char, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
            StringsKt__StringsKt.G(sequence, char, ignoreCase, mask, marker)

        @JvmStatic
        fun G0(str: String, count: Int): String = v_2.G0(str, count)

        @JvmStatic
        fun H(sequence: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
            StringsKt__StringsKt.H(sequence, other, ignoreCase, mask, marker)

        @JvmStatic
        fun H0(str: String, count: Int): String = v_2.H0(str, count)

        @JvmStatic
        fun R(sequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
            StringsKt__StringsKt.R(sequence, char, startIndex, ignoreCase, mask, marker)

        @JvmStatic
        fun S(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
            StringsKt__StringsKt.S(sequence, string, startIndex, ignoreCase, mask, marker)

        @JvmStatic
        fun X(sequence: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
            StringsKt__StringsKt.X(sequence, char, startIndex, ignoreCase, mask, marker)

        @JvmStatic
        fun Y(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
            StringsKt__StringsKt.Y(sequence, string, startIndex, ignoreCase, mask, marker)

        @JvmStatic
        @Throws(IOException::class)
        fun a(appendable: Appendable, value: Any?, transform: ((Any?) -> CharSequence)?) {
            m_2.a(appendable, value, transform)
        }

        @JvmStatic
        fun d0(str: String, count: Int, char: Char): String = StringsKt__StringsKt.d0(str, count, char)

        @JvmStatic
        fun f(str: String): String = StringsKt__IndentKt.f(str)

        @JvmStatic
        fun h(str: String, marginPrefix: String, mask: Int, marker: Any?): String =
            StringsKt__IndentKt.h(str, marginPrefix, mask, marker)

        /**
         * Returns null rather than throwing when the text is not accepted as a float.
         */
        @JvmStatic
        fun i(str: String): Float? = r_2.i(str)

        /**
         * Base-10 Int parse. It gives null for an empty string, a lone sign, a bad digit, or a
         * value outside Int, e.g. "2147483648".
         */
        @JvmStatic
        fun j(str: String): Int? = s_2.j(str)

        @JvmStatic
        fun j0(str: String, prefix: CharSequence): String = StringsKt__StringsKt.j0(str, prefix)

        @JvmStatic
        fun k0(str: String, suffix: CharSequence): String = StringsKt__StringsKt.k0(str, suffix)

        /**
         * The Long counterpart of j: "9223372036854775808" yields null, while
         * "-9223372036854775808" parses.
         */
        @JvmStatic
        fun l(str: String): Long? = s_2.l(str)

        @JvmStatic
        fun l0(str: String, outer: CharSequence): String = StringsKt__StringsKt.l0(str, outer)

        @JvmStatic
        fun o(str: String, suffix: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
            t_2.o(str, suffix, ignoreCase, mask, marker)

        @JvmStatic
        fun p(str: String, prefix: String, ignoreCase: Boolean): Boolean = t_2.p(str, prefix, ignoreCase)

        @JvmStatic
        fun q(receiver: x_2): Comparator<*> = t_2.q(receiver)

        @JvmStatic
        fun q0(
            sequence: CharSequence,
            delimiters: CharArray,
            ignoreCase: Boolean,
            limit: Int,
            mask: Int,
            marker: Any?
        ): List<*> = StringsKt__StringsKt.q0(sequence, delimiters, ignoreCase, limit, mask, marker)

        @JvmStatic
        fun r(sequence: CharSequence): Boolean = t_2.r(sequence)

        /**
         * Both offsets are Int, so swapping thisOffset and otherOffset still compiles but compares
         * different regions.
         */
        @JvmStatic
        fun t(
            str: String,
            thisOffset: Int,
            other: String,
            otherOffset: Int,
            length: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Boolean = t_2.t(str, thisOffset, other, otherOffset, length, ignoreCase, mask, marker)

        @JvmStatic
        fun u(sequence: CharSequence, count: Int): String = t_2.u(sequence, count)

        @JvmStatic
        fun x(str: String, oldChar: Char, newChar: Char, ignoreCase: Boolean, mask: Int, marker: Any?): String =
            t_2.x(str, oldChar, newChar, ignoreCase, mask, marker)

        @JvmStatic
        fun x0(str: String, delimiter: String, missingDelimiterValue: String, mask: Int, marker: Any?): String =
            StringsKt__StringsKt.x0(str, delimiter, missingDelimiterValue, mask, marker)

        @JvmStatic
        fun y(str: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int, marker: Any?): String =
            t_2.y(str, oldValue, newValue, ignoreCase, mask, marker)

        @JvmStatic
        fun z(str: String, prefix: String, startIndex: Int, ignoreCase: Boolean): Boolean =
            t_2.z(str, prefix, startIndex, ignoreCase)

        @JvmStatic
        fun z0(str: String, delimiter: Char, missingDelimiterValue: String, mask: Int, marker: Any?): String =
            StringsKt__StringsKt.z0(str, delimiter, missingDelimiterValue, mask, marker)
    }
}
