// Stand-in for ModLauncher's TransformingClassLoader: defines the classes of one package through Mixin's transformer.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    private final IMixinTransformer transformer;
    private final String packagePrefix;

    public TransformingClassLoader(IMixinTransformer transformer, String packagePrefix) {
        super(TransformingClassLoader.class.getClassLoader());
        this.transformer = transformer;
        this.packagePrefix = packagePrefix;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Classes outside the prefix load from the parent untransformed, while ModLauncher's
        // loader runs game and mod classes through its transformers.
        if (!name.startsWith(packagePrefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
