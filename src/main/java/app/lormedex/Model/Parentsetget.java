/*
 * Holds one stream's fields as plain properties with empty-string defaults, plus an EPG list that
 * starts empty. Callers can therefore add entries straight to getChildlist() without creating a
 * list first, as LivePlayerActivityTest does when it builds channels.
 */
package app.lormedex.Model;

import java.util.ArrayList;

/**
 * A channel, movie or other stream; childlist holds its EPG and is never null.
 */
public class Parentsetget {
    String name = "", stream_icon = "", stream_type = "", container_extension = "";
    int id;
    /**
     * getChildlist hands out this same list object. Adding to the returned list changes the
     * channel's own EPG.
     */
    ArrayList<Childsetget> childlist = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public ArrayList<Childsetget> getChildlist() {
        return childlist;
    }

    /**
     * Replaces the reference itself, so later reads see exactly the list passed in.
     */
    public void setChildlist(ArrayList<Childsetget> childlist) {
        this.childlist = childlist;
    }
}
