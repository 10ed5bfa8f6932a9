package calvirix.brewbrewbrew;

import java.util.HashMap;
import java.util.Map;

/**
 * A reply to a community post, stored at comments/<topic>/<postKey>/<pushKey>. The time stamp is
 * stored negated, so an ascending order on it lists the newest comment first.
 */
public class Comment {

    private String nick;
    private String uid;
    private String message;
    private long timeStamp;
    private int upVotes;
    private int downVotes;
    private String pushKey;

    /**
     * Needed to read a comment back from the database.
     */
    public Comment() {
    }

    public Comment(String nick, String uid, String message, long timeStamp, int upVotes,
                   int downVotes, String pushKey) {
        this.nick = nick;
        this.uid = uid;
        this.message = message;
        this.timeStamp = timeStamp;
        this.upVotes = upVotes;
        this.downVotes = downVotes;
        this.pushKey = pushKey;
    }

    /**
     * The keys are the property names, so the stored comment reads back as a Comment.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("nick", nick);
        result.put("uid", uid);
        result.put("message", message);
        result.put("timeStamp", timeStamp);
        result.put("upVotes", upVotes);
        result.put("downVotes", downVotes);
        result.put("pushKey", pushKey);
        return result;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }

    public int getDownVotes() {
        return downVotes;
    }

    public void setDownVotes(int downVotes) {
        this.downVotes = downVotes;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }
}
