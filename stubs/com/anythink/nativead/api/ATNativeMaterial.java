// Stands in for the AnyThink SDK class com.anythink.nativead.api.ATNativeMaterial.
package com.anythink.nativead.api;

/**
 * Only a title and a description are carried; the SDK's material also offers image, icon and
 * call-to-action fields, which this stub lacks.
 */
public class ATNativeMaterial {
    private final String title;
    private final String description;

    ATNativeMaterial(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return description;
    }
}
