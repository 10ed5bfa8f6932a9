/*
 * Holds one bean seller's details: a name, a website, seven yes/no traits and a text naming other
 * places served. Every value is set once through the constructor and read back through getters.
 * There are no setters, so a Vendor does not change after it is made.
 */
package calvirix.brewbrewbrew;

/**
 * A coffee bean seller listed by VendorFragment. overseas is false for sellers that ship only
 * within their own country; otherLocation names the other countries served, or is "".
 */
public class Vendor {

    private String name;
    private String website;
    private boolean direct;
    private boolean subscription;
    private boolean blends;
    private boolean origin;
    private boolean espresso;
    private boolean overseas;
    private String otherLocation;

    /**
     * The seven booleans are positional. A swapped pair of arguments still compiles but gives the
     * seller the wrong traits.
     */
    public Vendor(String name, String website, boolean direct, boolean subscription, boolean blends,
                  boolean origin, boolean espresso, boolean overseas, String otherLocation) {
        this.name = name;
        this.website = website;
        this.direct = direct;
        this.subscription = subscription;
        this.blends = blends;
        this.origin = origin;
        this.espresso = espresso;
        this.overseas = overseas;
        this.otherLocation = otherLocation;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public boolean isBlends() {
        return blends;
    }

    public boolean isOrigin() {
        return origin;
    }

    public boolean isEspresso() {
        return espresso;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public String getOtherLocation() {
        return otherLocation;
    }
}
