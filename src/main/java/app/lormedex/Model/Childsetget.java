package app.lormedex.Model;

/**
 * One EPG entry of a channel. start and end are "yyyy-MM-dd HH:mm:ss"; title and description are
 * Base64 as the server sends them.
 */
public class Childsetget {
    String channel_id = "", start = "", end = "", title = "", description = "";

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
