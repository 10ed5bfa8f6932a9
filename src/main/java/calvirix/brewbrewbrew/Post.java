package calvirix.brewbrewbrew;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A community post, stored at chat/<topic>/<pushKey>. The time stamp is stored negated, so an
 * ascending order on it lists the newest post first. It travels to TopicDetailsActivity as the
 * "postObject" extra.
 */
public class Post implements Serializable {

    private String title;
    private String message;
    private String op;
    private String uid;
    private long timeStamp;
    private int upVotes;
    private int downVotes;
    private int score;
    private String pushKey;
    /**
     * Raised by TopicDetailsActivity's transaction on the stored post, hence not private.
     */
    int commentCount;

    /**
     * Needed to read a post back from the database.
     */
    public Post() {
    }

    public Post(String title, String message, String op, String uid, long timeStamp, int upVotes,
                int downVotes, int score, String pushKey, int commentCount) {
        this.title = title;
        this.message = message;
        this.op = op;
        this.uid = uid;
        this.timeStamp = timeStamp;
        this.upVotes = upVotes;
        this.downVotes = downVotes;
        this.score = score;
        this.pushKey = pushKey;
        this.commentCount = commentCount;
    }

    /**
     * The keys are the property names, so the stored post reads back as a Post.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("title", title);
        result.put("message", message);
        result.put("op", op);
        result.put("uid", uid);
        result.put("timeStamp", timeStamp);
        result.put("upVotes", upVotes);
        result.put("downVotes", downVotes);
        result.put("score", score);
        result.put("pushKey", pushKey);
        result.put("commentCount", commentCount);
        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
