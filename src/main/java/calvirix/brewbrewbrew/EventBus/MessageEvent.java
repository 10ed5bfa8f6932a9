package calvirix.brewbrewbrew.EventBus;

/**
 * Custom Event used for EventBus
 *
 */

public class MessageEvent {
    public final String message;

    /**
     * The message is final, so an event cannot change after it is posted.
     */
    public MessageEvent(String message){
        this.message = message;
    }
}
