/*
 * Holds one category's id, name and visibility flag as strings, together with the list of its
 * channels.
 */
package app.lormedex.Model;

import java.util.ArrayList;

/**
 * A live or movie category with its channels. show_flag is "true" or "false", set in Settings.
 */
public class SetgetCategory {
    /**
     * show_flag starts as "true", so a new category is shown until Settings changes it.
     */
    String category_id = "", category_name = "", show_flag = "true";
    /**
     * Unlike the string fields, channels has no default and stays null until setChannels is
     * called.
     */
    ArrayList<Parentsetget> channels;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public ArrayList<Parentsetget> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<Parentsetget> channels) {
        this.channels = channels;
    }

    public String getShow_flag() {
        return show_flag;
    }

    public void setShow_flag(String show_flag) {
        this.show_flag = show_flag;
    }
}
