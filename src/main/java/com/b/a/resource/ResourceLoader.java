/*
 * Loads one Android resource by ID and returns it as a plain Object, so the caller must cast to
 * the type that matches the requested kind. The single static method switches on the ResourceType
 * value and calls either AnimationUtils or the matching getter on the context's Resources.
 */
package com.b.a.resource;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResourceLoader {

    /**
     * Primitive results come back boxed: the Boolean case yields a java.lang.Boolean, Dimension a
     * Float and Integer or Color an Integer. Resources getters throw Resources.NotFoundException
     * for an ID that does not exist.
     */
    public static Object loadResource(ResourceType resourceType, Context context, int resourceID) {
        Object result = null;

        // An ID of 0 or below, or a null context, skips every lookup and returns null instead of
        // throwing.
        if (context != null && resourceID >= 1) {
            // A null resourceType throws NullPointerException here, because switching on an enum
            // dereferences it.
            switch (resourceType) {

                case Animation:
                    result = AnimationUtils.loadAnimation(context, resourceID);
                    break;

                case Boolean:
                    result = context.getResources().getBoolean(resourceID);
                    break;

                case Color:
                    result = context.getResources().getColor(resourceID);
                    break;

                case ColorStateList:
                    result = context.getResources().getColorStateList(resourceID);
                    break;

                case Dimension:
                    result = context.getResources().getDimension(resourceID);
                    break;

                case DimensionPixelOffset:
                    result = context.getResources().getDimensionPixelOffset(resourceID);
                    break;

                case DimensionPixelSize:
                    result = context.getResources().getDimensionPixelSize(resourceID);
                    break;

                case Drawable:
                    result = context.getResources().getDrawable(resourceID);
                    break;

                case Integer:
                    result = context.getResources().getInteger(resourceID);
                    break;

                case IntArray:
                    result = context.getResources().getIntArray(resourceID);
                    break;

                case Movie:
                    result = context.getResources().getMovie(resourceID);
                    break;

                case String:
                    result = context.getResources().getString(resourceID);
                    break;

                case StringArray:
                    result = context.getResources().getStringArray(resourceID);
                    break;

                case Text:
                    result = context.getResources().getText(resourceID);
                    break;

                case TextArray:
                    result = context.getResources().getTextArray(resourceID);
                    break;

                case Xml:
                    result = context.getResources().getXml(resourceID);
                    break;

                // Any ResourceType value without a case above lands here and leaves result null.
                default:
                    // Nothing
                    break;
            }
        }

        return result;
    }

}
