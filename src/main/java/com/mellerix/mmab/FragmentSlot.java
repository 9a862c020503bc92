package com.mellerix.mmab;

/**
 * The containers of the main screen that fragments are shown in.
 */
public enum FragmentSlot {
    TOP(R.id.slotTop),
    CENTER(R.id.slotCenter);

    private final int containerId;

    FragmentSlot(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return this.containerId;
    }
}
