// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots and the carried stack, the slot
// clicks (pick up, place, swap, shift-click) and the sync of changes to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        remoteData.add(0);
        return dataSlot;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** Server side: from now on changes go to the client; sends everything once. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        for (int i = 0; i < slots.size(); i++) {
            remoteSlots.set(i, slots.get(i).getItem().copy());
            synchronizer.sendSlotChange(this, i, remoteSlots.get(i).copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            remoteData.set(i, dataSlots.get(i).get());
            synchronizer.sendDataChange(this, i, remoteData.get(i));
        }
        remoteCarried = carried.copy();
        synchronizer.sendCarriedChange(this, carried.copy());
    }

    /** Sends the slots, data slots and carried stack that changed since the last send. */
    public void broadcastChanges() {
        if (synchronizer == null) {
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.copy());
                synchronizer.sendSlotChange(this, i, stack.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            if (remoteData.get(i) != dataSlots.get(i).get()) {
                remoteData.set(i, dataSlots.get(i).get());
                synchronizer.sendDataChange(this, i, remoteData.get(i));
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            synchronizer.sendCarriedChange(this, carried.copy());
        }
    }

    /** Client side: a slot as the server sent it. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        slots.get(slot).set(stack);
    }

    /** Client side: a data slot as the server sent it. */
    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /** Gives the carried stack back to the player when the menu closes. */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) {
            player.drop(carried, false);
        }
        carried = ItemStack.EMPTY;
    }

    /**
     * Button 0 is the left mouse button, 1 the right. A left click picks up or places the whole
     * stack, a right click half of it or one item; a carried stack of another item swaps with the
     * slot's; shift-click (QUICK_MOVE) hands the slot to quickMoveStack.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) {
                quickMoveStack(player, slotId);
            }
            return;
        }
        if (clickType != ClickType.PICKUP) {
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                setCarried(slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack taken = inSlot;
                slot.setByPlayer(carried);
                setCarried(taken);
            }
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
    }

    /** Merges the stack into matching slots in [start, end), then into empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack current = slot.getItem();
                int room = slot.getMaxStackSize(stack) - current.getCount();
                if (room <= 0) {
                    continue;
                }
                int amount = Math.min(room, stack.getCount());
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                    current.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && current.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(amount));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
