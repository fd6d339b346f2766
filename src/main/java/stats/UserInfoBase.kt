package stats

/**
 * The user fields that go with every stats event.
 */
abstract class UserInfoBase {
    abstract val accid: String
    abstract val extraUserInfoMap: Map<String, String>
}
