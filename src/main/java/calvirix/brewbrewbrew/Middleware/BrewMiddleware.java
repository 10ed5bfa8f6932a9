/*
 * Serializable holder that carries one brew's settings between screens: method, colours, water and
 * coffee weights, temperature, pressure, time, names, grind, roast and a list of BrewStep objects.
 * It is filled either through the long constructor or through the no-argument constructor followed
 * by setters. Every accessor reads or writes its field directly, with no validation, conversion or
 * copying.
 */
package calvirix.brewbrewbrew.Middleware;

import java.io.Serializable;
import java.util.List;

import calvirix.brewbrewbrew.BrewStep;

/**
 * Serializable object used to pass
 * brew data between screens
 *
 */

public class BrewMiddleware implements Serializable{

    private String id;
    private String brewMethod;
    private int colour;
    private int colourDark;
    private double totalWaterWeight;
    private double coffeeWeight;
    private double temp;
    private double pressure;
    private int brewTime;
    private String brewName;
    private String beanName;
    private String grinderName;
    private String grindSize;
    /**
     * These unit defaults and sample=false survive only the no-argument constructor; the full
     * constructor overwrites them with its arguments, null included.
     */
    private String tempUnits = "Celsius";
    private String waterWeightUnits = "Grams";
    private String roast;
    private String roastDate;
    /**
     * Holds the caller's list reference; Java serialization of this object also writes the list
     * and each BrewStep, so those must be serializable for writing to succeed.
     */
    private List<BrewStep> brewSteps;
    private boolean sample = false;
    /**
     * The three grind-input flags are independent booleans; nothing here stops more than one being
     * true, or none.
     */
    private boolean isClicks;
    private boolean isDial;
    private boolean isSlider;

    /**
     * Leaves every field at its Java default except the two unit strings and sample, ready to be
     * filled through setters.
     */
    public BrewMiddleware(){

    }

    /**
     * The parameter order differs from the field order, starting with the units and sample.
     * totalWaterWeight, coffeeWeight, temp and pressure are adjacent doubles, so swapping two of
     * them still compiles and silently stores wrong values.
     */
    public BrewMiddleware(String tempUnits, String waterWeightUnits, boolean sample, String id, String brewMethod, int colour, int colourDark, double totalWaterWeight,
                          double coffeeWeight, double temp, double pressure,
                          int brewTime, String brewName, String beanName, String grinderName,
                          String grindSize, String roast, boolean isClicks, boolean isDial,
                          boolean isSlider, List<BrewStep> brewSteps) {
        this.tempUnits = tempUnits;
        this.waterWeightUnits = waterWeightUnits;
        this.sample = sample;
        this.id = id;
        this.brewMethod = brewMethod;
        this.colour = colour;
        this.colourDark = colourDark;
        this.totalWaterWeight = totalWaterWeight;
        this.coffeeWeight = coffeeWeight;
        this.temp = temp;
        this.pressure = pressure;
        this.brewTime = brewTime;
        this.brewName = brewName;
        this.beanName = beanName;
        this.grinderName = grinderName;
        this.grindSize = grindSize;
        this.roast = roast;
        this.isClicks = isClicks;
        this.isDial = isDial;
        this.isSlider = isSlider;
        this.brewSteps = brewSteps;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getBrewMethod() {
        return brewMethod;
    }

    public String getBrewName() {
        return brewName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<BrewStep> getBrewSteps() {
        return brewSteps;
    }

    public int getBrewTime() {
        return brewTime;
    }

    public double getCoffeeWeight() {
        return coffeeWeight;
    }

    public int getColour() {
        return colour;
    }

    public int getColourDark() {
        return colourDark;
    }

    public String getGrindSize() {
        return grindSize;
    }

    public String getGrinderName() {
        return grinderName;
    }

    public String getId() {
        return id;
    }

    public double getPressure() {
        return pressure;
    }

    public String getRoast() {
        return roast;
    }

    /**
     * Null unless setRoastDate has been called, since neither constructor assigns roastDate.
     */
    public String getRoastDate() { return roastDate; }

    public double getTemp() {
        return temp;
    }

    public String getTempUnits() {
        return tempUnits;
    }

    public double getTotalWaterWeight() {
        return totalWaterWeight;
    }

    public String getWaterWeightUnits() {
        return waterWeightUnits;
    }

    /**
     * Boolean properties use is-prefixed getters and plain setters (setClicks, setDial,
     * setSlider), following JavaBean naming.
     */
    public boolean isClicks() {
        return isClicks;
    }

    public boolean isDial() {
        return isDial;
    }

    public boolean isSample() {
        return sample;
    }

    public boolean isSlider() {
        return isSlider;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setBrewMethod(String brewMethod) {
        this.brewMethod = brewMethod;
    }

    public void setBrewName(String brewName) {
        this.brewName = brewName;
    }

    /**
     * Stores the given reference without copying it; passing null makes getBrewSteps return null.
     */
    public void setBrewSteps(List<BrewStep> brewSteps) {
        this.brewSteps = brewSteps;
    }

    public void setBrewTime(int brewTime) {
        this.brewTime = brewTime;
    }

    public void setClicks(boolean clicks) {
        isClicks = clicks;
    }

    public void setCoffeeWeight(double coffeeWeight) {
        this.coffeeWeight = coffeeWeight;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public void setColourDark(int colourDark) {
        this.colourDark = colourDark;
    }

    public void setDial(boolean dial) {
        isDial = dial;
    }

    public void setGrindSize(String grindSize) {
        this.grindSize = grindSize;
    }

    public void setGrinderName(String grinderName) {
        this.grinderName = grinderName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setRoast(String roast) {
        this.roast = roast;
    }

    public void setRoastDate(String roastDate) { this.roastDate = roastDate; }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public void setSlider(boolean slider) {
        isSlider = slider;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * Replaces the Celsius default with any string; nothing checks it against known unit names.
     */
    public void setTempUnits(String tempUnits) {
        this.tempUnits = tempUnits;
    }

    public void setTotalWaterWeight(double totalWaterWeight) {
        this.totalWaterWeight = totalWaterWeight;
    }

    /**
     * Replaces the Grams default with any string, unchecked, just as setTempUnits does.
     */
    public void setWaterWeightUnits(String waterWeightUnits) {
        this.waterWeightUnits = waterWeightUnits;
    }
}
