package calvirix.brewbrewbrew.EventBus;

/**
 * Event posted to ask for a purchase,
 * e.g. "removeAds"
 *
 */

public class PurchaseEvent {
    public final String message;

    public PurchaseEvent(String message){
        this.message = message;
    }
}
