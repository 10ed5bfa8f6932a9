package calvirix.brewbrewbrew;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import calvirix.brewbrewbrew.Middleware.BrewMiddleware;

/**
 * A brew shared in the online database
 * at brews/<push key>, with its votes
 *
 */

public class BrewOnline implements Serializable {

    private BrewMiddleware brew;
    private String userId;
    private String nick;
    private String message;
    // Negative upload time in milliseconds, so the ascending order lists the newest first.
    private long timeStamp;
    // Sum of the vote values; the better the votes, the lower the score.
    private int score;
    private int veryHappy;
    private int happy;
    private int neutral;
    private int sad;
    // Vote of each user: uid to "veryHappy", "happy", "neutral" or "sad"
    private Map<String, String> votes = new HashMap<>();

    // Not stored: the database key and the local voted state
    private String pushKey;
    private boolean voted;

    public BrewOnline() {

    }

    public BrewOnline(BrewMiddleware brew, String userId, String nick, String message, long timeStamp) {
        this.brew = brew;
        this.userId = userId;
        this.nick = nick;
        this.message = message;
        this.timeStamp = timeStamp;
    }

    /**
     * The stored properties, keyed by the names the database reads back.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("brew", brew);
        result.put("userId", userId);
        result.put("nick", nick);
        result.put("message", message);
        result.put("timeStamp", timeStamp);
        result.put("score", score);
        result.put("veryHappy", veryHappy);
        result.put("happy", happy);
        result.put("neutral", neutral);
        result.put("sad", sad);
        result.put("votes", getVotes());
        return result;
    }

    public BrewMiddleware getBrew() {
        return brew;
    }

    public int getHappy() {
        return happy;
    }

    public String getMessage() {
        return message;
    }

    public int getNeutral() {
        return neutral;
    }

    public String getNick() {
        return nick;
    }

    @JsonIgnore
    public String getPushKey() {
        return pushKey;
    }

    public int getSad() {
        return sad;
    }

    public int getScore() {
        return score;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public int getVeryHappy() {
        return veryHappy;
    }

    /**
     * Never null: a brew without votes gives an empty map.
     */
    public Map<String, String> getVotes() {
        if (votes == null) {
            votes = new HashMap<>();
        }
        return votes;
    }

    public void setHappy(int happy) {
        this.happy = happy;
    }

    public void setNeutral(int neutral) {
        this.neutral = neutral;
    }

    @JsonIgnore
    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public void setSad(int sad) {
        this.sad = sad;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVeryHappy(int veryHappy) {
        this.veryHappy = veryHappy;
    }

    @JsonIgnore
    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
