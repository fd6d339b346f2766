package render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;

/**
 * Renders a self-rendering native ad: the material's title and description go into the content
 * view (a ViewGroup), which is sized to the container.
 */
public final class NativeAdRenderer {

    private NativeAdRenderer() {
    }

    public static void render(Context context, ATNativeMaterial material, View contentView,
                              ATNativePrepareExInfo prepareInfo, int width, int height) {
        ViewGroup content = (ViewGroup) contentView;
        content.removeAllViews();
        TextView title = new TextView(context);
        title.setText(material.getTitle());
        content.addView(title);
        TextView description = new TextView(context);
        description.setText(material.getDescriptionText());
        content.addView(description);

        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.width = width;
        params.height = height;
        content.setLayoutParams(params);
    }
}
