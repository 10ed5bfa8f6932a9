/*
 * Declares a realmGet$ and realmSet$ pair for each of BrewStep's ten stored fields. BrewStep
 * implements all ten and sends its constructors, getters and setters through them.
 */
package io.realm;

public interface BrewStepRealmProxyInterface {
    public boolean realmGet$addPause();
    public void realmSet$addPause(boolean value);
    public boolean realmGet$requiresAction();
    public void realmSet$requiresAction(boolean value);
    public boolean realmGet$startTimer();
    public void realmSet$startTimer(boolean value);
    public boolean realmGet$addPour();
    public void realmSet$addPour(boolean value);
    /**
     * This pair keeps the is prefix, although BrewStep's public setter is named setWeightCoffee.
     */
    public boolean realmGet$isWeightCoffee();
    public void realmSet$isWeightCoffee(boolean value);
    public double realmGet$weight();
    public void realmSet$weight(double value);
    public boolean realmGet$addCustom();
    public void realmSet$addCustom(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$comments();
    public void realmSet$comments(String value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
}
