/*
 * Declares realmGet$ and realmSet$ pairs for a log record's 33 stored fields. They cover a linked
 * Brew object plus a separate brewId string, a brewed date, brew settings and units, bean, grinder
 * and roast details, and three record flags. The remaining pairs cover tags, prefixes, a comment,
 * a rating and an id. An implementing class must supply every pair.
 */
package io.realm;

import java.util.Date;

import calvirix.brewbrewbrew.Brew;

public interface LogRealmProxyInterface {
    /**
     * roastDate is typed Date here, whereas Brew declares roastDate as a String, and a separate
     * String pair, roastedDate, also appears below. Copying between a brew and a log therefore
     * needs a conversion for this value.
     */
    public Date realmGet$roastDate();
    public void realmSet$roastDate(Date value);
    /**
     * Both a brewId string and a Brew reference are declared, and nothing in the interface ties
     * them together, so an implementation must keep them consistent itself.
     */
    public String realmGet$brewId();
    public void realmSet$brewId(String value);
    public String realmGet$tag1();
    public void realmSet$tag1(String value);
    public String realmGet$tag2();
    public void realmSet$tag2(String value);
    public double realmGet$temp();
    public void realmSet$temp(double value);
    public double realmGet$pressure();
    public void realmSet$pressure(double value);
    public String realmGet$tempUnits();
    public void realmSet$tempUnits(String value);
    public String realmGet$waterWeightUnits();
    public void realmSet$waterWeightUnits(String value);
    public Brew realmGet$brew();
    public void realmSet$brew(Brew value);
    public String realmGet$brewName();
    public void realmSet$brewName(String value);
    public Date realmGet$brewedDate();
    public void realmSet$brewedDate(Date value);
    /**
     * The recordCoffeeWeight, recordWaterWeight and recordTemp flags are separate booleans next to
     * the coffeeWeight, waterWeight and temp values.
     */
    public boolean realmGet$recordCoffeeWeight();
    public void realmSet$recordCoffeeWeight(boolean value);
    public boolean realmGet$recordWaterWeight();
    public void realmSet$recordWaterWeight(boolean value);
    public boolean realmGet$recordTemp();
    public void realmSet$recordTemp(boolean value);
    public int realmGet$brewTime();
    public void realmSet$brewTime(int value);
    /**
     * This pair is named waterWeight, whereas Brew's matching pair is named totalWaterWeight.
     */
    public double realmGet$waterWeight();
    public void realmSet$waterWeight(double value);
    public double realmGet$coffeeWeight();
    public void realmSet$coffeeWeight(double value);
    public String realmGet$beanName();
    public void realmSet$beanName(String value);
    public String realmGet$beanAge();
    public void realmSet$beanAge(String value);
    public String realmGet$roast();
    public void realmSet$roast(String value);
    public String realmGet$grinderName();
    public void realmSet$grinderName(String value);
    public String realmGet$grindSize();
    public void realmSet$grindSize(String value);
    public String realmGet$roastedDate();
    public void realmSet$roastedDate(String value);
    public String realmGet$prefix1();
    public void realmSet$prefix1(String value);
    public String realmGet$prefix2();
    public void realmSet$prefix2(String value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public int realmGet$colour();
    public void realmSet$colour(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$isClicks();
    public void realmSet$isClicks(boolean value);
    public boolean realmGet$isDial();
    public void realmSet$isDial(boolean value);
    public boolean realmGet$isSlider();
    public void realmSet$isSlider(boolean value);
    /**
     * grindText is a boolean, while grindSize above is a String.
     */
    public boolean realmGet$grindText();
    public void realmSet$grindText(boolean value);
    /**
     * rating is a plain int; the interface implies no range for it.
     */
    public int realmGet$rating();
    public void realmSet$rating(int value);
}
