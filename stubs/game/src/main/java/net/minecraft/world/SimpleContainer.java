// Stand-in for Minecraft's SimpleContainer: a fixed list of slots that tells its listeners of changes.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = Arrays.asList(Collections.nCopies(size, ItemStack.EMPTY).toArray(new ItemStack[0]));
    }

    public void addListener(ContainerListener listener) {
        listeners.add(listener);
    }

    /** The live slot list. */
    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        // An out-of-range slot throws here; Minecraft's SimpleContainer returns the empty stack.
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public void setChanged() {
        listeners.forEach(listener -> listener.containerChanged(this));
    }
}
