package com.mellerix.mmab.model;

import com.mellerix.mmab.R;

/**
 * Montreal's metro lines by their route id. An id that names no line is taken as Blue.
 */
public enum MetroLine {
    GREEN(1, "Green", R.drawable.metro_green),
    ORANGE(2, "Orange", R.drawable.metro_orange),
    YELLOW(4, "Yellow", R.drawable.metro_yellow),
    BLUE(5, "Blue", R.drawable.metro_blue);

    private final int id;
    private final String name;
    private final int iconResId;

    MetroLine(int id, String name, int iconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }

    public static MetroLine fromId(int id) {
        for (MetroLine line : values()) {
            if (line.id == id)
                return line;
        }
        return BLUE;
    }

    public static String getLineName(int id) {
        return fromId(id).getName();
    }

    /**
     * The route as the trip planner gives it, a line number; anything else is taken as Blue.
     */
    public static MetroLine forRoute(String route) {
        try {
            return fromId(Integer.parseInt(route));
        } catch (NumberFormatException e) {
            return BLUE;
        }
    }

    public String getName() {
        return this.name;
    }

    public int getIconResId() {
        return this.iconResId;
    }
}
