// Stand-in for Minecraft's Player: keeps what it is sent, chat lines and the action bar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class Player extends Entity {
    public final List<Component> chat = new ArrayList<>();
    public Component actionBar;

    public Player(double x, double y, double z) {
        super(new EntityType<>(0.6F, 1.8F), x, y, z);
    }

    public void m_213846_(Component message) {
        chat.add(message);
    }

    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) this.actionBar = message;
        else chat.add(message);
    }
}
