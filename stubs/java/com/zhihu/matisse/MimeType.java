// Stands in for Matisse's MimeType (com.zhihu.matisse), not served by Maven Central.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), WEBP("image/webp"), BMP("image/x-ms-bmp");

    final String type;

    MimeType(String type) { this.type = type; }

    /**
     * Images only here; Matisse's ofAll also includes video types.
     */
    public static Set<MimeType> ofAll() { return EnumSet.allOf(MimeType.class); }
}
