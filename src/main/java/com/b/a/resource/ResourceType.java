/*
 * Sixteen plain constants without fields or methods, so each kind is known only by its identity.
 */
package com.b.a.resource;

/**
 * 资源类型，ResourceLoader按此读取对应的资源
 */
public enum ResourceType {
    Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Drawable, Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
