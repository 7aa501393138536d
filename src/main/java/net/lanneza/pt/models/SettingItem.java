package net.lanneza.pt.models;

/**
 * One row of the settings list: a switch with its title and description; an inactive row can't be
 * switched.
 */
public class SettingItem
{
    private String  title;
    private String  desc;
    /**
     * Only active can change after construction. A different checked state needs a new item.
     */
    private boolean checked;
    private boolean active;

    public SettingItem(String title, String desc, boolean checked, boolean active) {
        this.title = title;
        this.desc = desc;
        this.checked = checked;
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Changes only whether the row can be switched, not its checked state.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
