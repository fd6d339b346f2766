package kotlin.text

internal open class s_2 : r_2() {
    companion object {
        @JvmStatic
        fun j(str: String): Int? = k(str, 10)

        /**
         * 按 [radix] 进制解析为 Int，格式不合法或溢出时返回 null。
         */
        @JvmStatic
        fun k(str: String, radix: Int): Int? {
            a_2.a(radix)
            val length = str.length
            if (length == 0) {
                return null
            }
            var result = 0
            val firstChar = str[0]
            // Digits accumulate as a negative number, so a negative input can reach Int.MIN_VALUE,
            // which has no positive Int counterpart.
            var limit = -Int.MAX_VALUE
            val start: Int
            val isNegative: Boolean
            // '+' and '-' sort below '0'. A lone sign, or any other leading char below '0', gives
            // null.
            if (firstChar < '0') {
                if (length == 1) {
                    return null
                }
                start = 1
                if (firstChar == '-') {
                    isNegative = true
                    limit = Int.MIN_VALUE
                } else if (firstChar == '+') {
                    isNegative = false
                } else {
                    return null
                }
            } else {
                start = 0
                isNegative = false
            }
            // 按最大进制 36 预先算出的乘法下限，首次越过时再按实际进制计算
            var limitBeforeMul = -59652323
            for (index in start until length) {
                val digit = b_2.b(str[index], radix)
                if (digit < 0) {
                    return null
                }
                // Checked before multiplying so result * radix cannot overflow. Int.MIN_VALUE / 36
                // = -59652323. Crossing again after the recompute means the value is too large.
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -59652323) {
                        return null
                    }
                    limitBeforeMul = limit / radix
                    if (result < limitBeforeMul) {
                        return null
                    }
                }
                result *= radix
                // limit is negative and digit non-negative, so limit + digit cannot overflow. For
                // "2147483648", -2147483640 < -2147483647 + 8 gives null, but with '-' it parses.
                if (result < limit + digit) {
                    return null
                }
                result -= digit
            }
            // For positive input result stays at or above -Int.MAX_VALUE, so negating cannot
            // overflow. "12" builds -12 and returns 12.
            return if (isNegative) result else -result
        }

        @JvmStatic
        fun l(str: String): Long? = m(str, 10)

        /**
         * 按 [radix] 进制解析为 Long，格式不合法或溢出时返回 null。
         */
        @JvmStatic
        fun m(str: String, radix: Int): Long? {
            a_2.a(radix)
            val length = str.length
            if (length == 0) {
                return null
            }
            val firstChar = str[0]
            // Same negative accumulation and limits as k, with Long bounds.
            var limit = -Long.MAX_VALUE
            val start: Int
            val isNegative: Boolean
            if (firstChar < '0') {
                if (length == 1) {
                    return null
                }
                start = 1
                if (firstChar == '-') {
                    isNegative = true
                    limit = Long.MIN_VALUE
                } else if (firstChar == '+') {
                    isNegative = false
                } else {
                    return null
                }
            } else {
                start = 0
                isNegative = false
            }
            var result = 0L
            // 按最大进制 36 预先算出的乘法下限，首次越过时再按实际进制计算
            var limitBeforeMul = -256204778801521550L
            for (index in start until length) {
                val digit = b_2.b(str[index], radix)
                if (digit < 0) {
                    return null
                }
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -256204778801521550L) {
                        return null
                    }
                    limitBeforeMul = limit / radix
                    if (result < limitBeforeMul) {
                        return null
                    }
                }
                result *= radix
                if (result < limit + digit) {
                    return null
                }
                result -= digit
            }
            return if (isNegative) result else -result
        }
    }
}
