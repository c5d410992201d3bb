// Stand-in for FML's mod loading: constructs a @Mod class, registers its mod's @Mod.EventBusSubscriber
// classes (found by scanning the classes beside it) on their buses, then posts common setup.
package net.minecraftforge.fml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class ModLoader {
    public static void load(Class<?> modClass) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        EventBus modBus = new EventBus();
        modClass.getConstructor().newInstance();
        ModList.get().loaded.add(modId);
        for (Class<?> type : classesBeside(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
    }

    /** The classes in the @Mod class's package and below it, as compiled beside it. */
    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                if (name.endsWith(".class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
