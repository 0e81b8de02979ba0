/*
 * Holds one compile-time debug switch, set to off.
 */
package com.daltavio.face;

/**
 * 应用全局配置
 *
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
}
