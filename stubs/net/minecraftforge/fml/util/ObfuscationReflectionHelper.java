// Stand-in for Forge's ObfuscationReflectionHelper: a declared method, made accessible.
package net.minecraftforge.fml.util;

import java.lang.reflect.Method;

public class ObfuscationReflectionHelper {
    /**
     * Uses the name unmapped; Forge remaps it first.
     */
    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }
}
