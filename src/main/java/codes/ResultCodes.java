/*
 * Holds fixed integer result codes behind a singleton INSTANCE; each getter returns its constant
 * unchanged, e.g. getCode103() returns 103.
 */
package codes;

public final class ResultCodes {
    public static final ResultCodes INSTANCE = new ResultCodes();
    private static final int CODE_101 = 101;
    private static final int CODE_102 = 102;
    private static final int CODE_103 = 103;
    private static final int CODE_104 = 104;

    private ResultCodes() {
    }

    public final int getCode103() {
        return CODE_103;
    }

    public final int getCode104() {
        return CODE_104;
    }

    public final int getCode102() {
        return CODE_102;
    }
}
