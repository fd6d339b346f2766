/*
 * Immutable pair of an isLoadOnly flag and a typed result; toString prints both fields and labels
 * the output "AdsResult".
 */
package ads;

/**
 * 广告加载结果封装类
 *
 * @param <T> 结果类型
 */
public class AdResult<T> {
    public final boolean isLoadOnly;
    public final T result;

    public AdResult(boolean isLoadOnly, T result) {
        this.isLoadOnly = isLoadOnly;
        this.result = result;
    }

    @Override
    public String toString() {
        return "AdsResult{" +
                "isLoadOnly=" + isLoadOnly +
                ", result=" + result +
                '}';
    }
}
