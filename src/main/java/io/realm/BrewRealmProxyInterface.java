/*
 * Declares a realmGet$ and realmSet$ pair for each of Brew's 25 stored fields. Brew implements
 * every pair and routes its constructors, getters and setters through them, so each of these
 * methods is the single access point for its field. Adding a stored field to Brew means adding a
 * pair here, and any implementing class must supply all of them.
 */
package io.realm;

import java.util.Date;

import calvirix.brewbrewbrew.BrewStep;

public interface BrewRealmProxyInterface {
    /**
     * brewSteps is the only list-valued pair, holding BrewStep objects, which is why BrewStep is
     * imported.
     */
    public RealmList<BrewStep> realmGet$brewSteps();
    public void realmSet$brewSteps(RealmList<BrewStep> value);
    public String realmGet$tempUnits();
    public void realmSet$tempUnits(String value);
    public String realmGet$waterWeightUnits();
    public void realmSet$waterWeightUnits(String value);
    public boolean realmGet$sample();
    public void realmSet$sample(boolean value);
    public String realmGet$brewMethod();
    public void realmSet$brewMethod(String value);
    /**
     * lastBrewed and createdAt are the Date-typed pairs; roastDate further down is a String.
     */
    public Date realmGet$lastBrewed();
    public void realmSet$lastBrewed(Date value);
    public int realmGet$colour();
    public void realmSet$colour(int value);
    public int realmGet$colourDark();
    public void realmSet$colourDark(int value);
    public double realmGet$totalWaterWeight();
    public void realmSet$totalWaterWeight(double value);
    public double realmGet$coffeeWeight();
    public void realmSet$coffeeWeight(double value);
    public double realmGet$temp();
    public void realmSet$temp(double value);
    public double realmGet$pressure();
    public void realmSet$pressure(double value);
    public int realmGet$brewTime();
    public void realmSet$brewTime(int value);
    public String realmGet$brewName();
    public void realmSet$brewName(String value);
    public String realmGet$beanName();
    public void realmSet$beanName(String value);
    public String realmGet$grinderName();
    public void realmSet$grinderName(String value);
    public String realmGet$grindSize();
    public void realmSet$grindSize(String value);
    public String realmGet$roast();
    public void realmSet$roast(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$isClicks();
    public void realmSet$isClicks(boolean value);
    public boolean realmGet$isDial();
    public void realmSet$isDial(boolean value);
    public boolean realmGet$isSlider();
    public void realmSet$isSlider(boolean value);
    /**
     * brewCount is an int pair with no range implied by the interface; Brew initialises it to 0.
     */
    public int realmGet$brewCount();
    public void realmSet$brewCount(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$roastDate();
    public void realmSet$roastDate(String value);
}
