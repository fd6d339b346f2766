package assets;

/**
 * Sizes from the game's script are in dp.
 */
public class DimenUtils {

    public static int toPx(int dp) {
        return SizeUtils.dp2px(dp);
    }
}
