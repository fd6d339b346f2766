package assets;

/**
 * Size of the view shown when a banner has no fill: the standard 320 x 50 dp banner.
 */
public class ErrorViewSize {

    public static int getWidth() {
        return SizeUtils.dp2px(320);
    }

    public static int getHeight() {
        return SizeUtils.dp2px(50);
    }
}
