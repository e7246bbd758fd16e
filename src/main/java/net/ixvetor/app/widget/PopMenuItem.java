/*
 * Plain menu entry holding a label and an icon resource id, where -1 means no icon.
 */
package net.ixvetor.app.widget;

public class PopMenuItem {
    /**
     * Leaves name null, and iconId keeps its field default of -1.
     */
    public PopMenuItem() {
    }

    public PopMenuItem(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public PopMenuItem(String name) {
        this.iconId = -1;
        this.name = name;
    }

    public String name;
    public int iconId = -1;
}
