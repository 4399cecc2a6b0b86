/*
 * Both helpers load a class by name: getFields returns only the fields that class declares itself,
 * and getStaticValue makes one declared static field accessible before reading it; lookup failures
 * go to the caller.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;

/** Reads a class's fields by reflection. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
