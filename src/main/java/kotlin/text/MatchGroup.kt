package kotlin.text

/**
 * 匹配到的分组信息。
 * @property[value] 此分组在输入序列中的值。
 * @property[range] 输入序列中此组的范围。
 */
public data class MatchGroup(val value: String, val range: IntRange)
