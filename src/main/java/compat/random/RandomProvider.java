package compat.random;

import kotlin.random.Random;

public class RandomProvider extends t0.a_2 {
    private final boolean isSdkAtLeast(int version) {
        Integer createdSdkInt = SdkVersionHolder.SDK_INT;
        return createdSdkInt == null || createdSdkInt >= version;
    }

    @Override
    public Random b() {
        if (isSdkAtLeast(34)) {
            return new y0.a_2();
        }
        return super.b();
    }

    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        public static final Integer SDK_INT = readSdkInt();

        private static final Integer readSdkInt() {
            Object value;
            try {
                value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            } catch (Throwable e) {
                value = null;
            }
            Integer version = value instanceof Integer ? (Integer) value : null;
            return (version == null || version <= 0) ? null : version;
        }
    }
}
