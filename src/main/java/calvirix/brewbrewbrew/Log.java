/*
 * Realm-stored record of one brewing session: bean and roast details, grinder settings, weights,
 * temperature, pressure, time, rating, comment, colour, two tag and prefix pairs, and a link to a
 * Brew plus a separate brewId string. The constructor stamps each new record with a random UUID
 * string id and the current time as brewedDate. Every field has a plain getter and setter with no
 * checks, so nulls and any numeric value are accepted. On a Realm-managed instance the setters
 * must run inside a write transaction.
 */
package calvirix.brewbrewbrew;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Log extends RealmObject {
    /**
     * Not marked as a primary key, so uniqueness rests only on the generated UUID.
     */
    private String id;
    /**
     * roastedDate is a String kept beside the Date roastDate; nothing here keeps the two in
     * agreement.
     */
    private String roast, roastedDate, beanName, beanAge,
            grinderName, grindSize, tag1, prefix1, tag2, prefix2, brewName, brewId,
            comment;
    private Date brewedDate, roastDate;
    private int rating, brewTime;
    private double coffeeWeight, waterWeight, temp, pressure;
    /**
     * brew and brewId are set separately and nothing ties one to the other.
     */
    private Brew brew;
    /**
     * The constructor does not set these, so they start false.
     */
    private boolean isClicks, isDial, isSlider, grindText, recordWaterWeight, recordCoffeeWeight,
            recordTemp;
    private String waterWeightUnits, tempUnits;
    private int colour;

    /**
     * brewedDate is the moment of construction, not of saving; two Logs built back to back still
     * get different ids.
     */
    public Log() {
        brewedDate = new Date();
        rating = 0;
        coffeeWeight = 0.0;
        waterWeight = 0;
        temp = 0;
        pressure = 0;
        id = UUID.randomUUID().toString();
    }

    public String getBeanAge() {
        return beanAge;
    }

    public String getBeanName() {
        return beanName;
    }

    public Brew getBrew() {
        return brew;
    }

    /**
     * Setting the link does not update brewId.
     */
    public void setBrew(Brew brew) {
        this.brew = brew;
    }

    public String getBrewId() {
        return brewId;
    }

    public void setBrewId(String brewId) {
        this.brewId = brewId;
    }

    public String getBrewName() {
        return brewName;
    }

    public int getBrewTime() {
        return brewTime;
    }

    public Date getBrewedDate() {
        return brewedDate;
    }

    public double getCoffeeWeight() {
        return coffeeWeight;
    }

    public int getColour() {
        return colour;
    }

    public String getComment() {
        return comment;
    }

    public String getGrindSize() {
        return grindSize;
    }

    public void setGrindSize(String grindSize) {
        this.grindSize = grindSize;
    }

    public String getGrinderName() {
        return grinderName;
    }

    public String getId() {
        return id;
    }

    public String getPrefix1() {
        return prefix1;
    }

    public String getPrefix2() {
        return prefix2;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public int getRating() {
        return rating;
    }

    public String getRoast() {
        return roast;
    }

    public Date getRoastDate() {
        return roastDate;
    }

    public String getRoastedDate() {
        return roastedDate;
    }

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public String getTempUnits() {
        return tempUnits;
    }

    public double getWaterWeight() {
        return waterWeight;
    }

    public void setWaterWeight(double waterWeight) {
        this.waterWeight = waterWeight;
    }

    public String getWaterWeightUnits() {
        return waterWeightUnits;
    }

    public boolean isClicks() {
        return isClicks;
    }

    public boolean isDial() {
        return isDial;
    }

    public boolean isGrindText() {
        return grindText;
    }

    public boolean isRecordCoffeeWeight() {
        return recordCoffeeWeight;
    }

    public boolean isRecordTemp() {
        return recordTemp;
    }

    public boolean isRecordWaterWeight() {
        return recordWaterWeight;
    }

    public boolean isSlider() {
        return isSlider;
    }

    public void setBeanAge(String beanAge) {
        this.beanAge = beanAge;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setBrewName(String brewName) {
        this.brewName = brewName;
    }

    public void setBrewTime(int brewTime) {
        this.brewTime = brewTime;
    }

    /**
     * Replaces the construction-time stamp; null is accepted.
     */
    public void setBrewedDate(Date brewedDate) {
        this.brewedDate = brewedDate;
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

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDial(boolean dial) {
        isDial = dial;
    }

    public void setGrindText(boolean grindText) {
        this.grindText = grindText;
    }

    public void setGrinderName(String grinderName) {
        this.grinderName = grinderName;
    }

    /**
     * Overwrites the UUID; copying another Log's id makes two records share it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPrefix1(String prefix1) {
        this.prefix1 = prefix1;
    }

    public void setPrefix2(String prefix2) {
        this.prefix2 = prefix2;
    }

    /**
     * Any int is stored; no range is enforced here.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRecordCoffeeWeight(boolean recordCoffeeWeight) {
        this.recordCoffeeWeight = recordCoffeeWeight;
    }

    public void setRecordTemp(boolean recordTemp) {
        this.recordTemp = recordTemp;
    }

    public void setRecordWaterWeight(boolean recordWaterWeight) {
        this.recordWaterWeight = recordWaterWeight;
    }

    public void setRoast(String roast) {
        this.roast = roast;
    }

    /**
     * Independent of setRoastedDate; both may need setting.
     */
    public void setRoastDate(Date roastDate) {
        this.roastDate = roastDate;
    }

    public void setRoastedDate(String roastedDate) {
        this.roastedDate = roastedDate;
    }

    public void setSlider(boolean slider) {
        isSlider = slider;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setTempUnits(String tempUnits) {
        this.tempUnits = tempUnits;
    }

    /**
     * Free-form text, stored without validation, like tempUnits.
     */
    public void setWaterWeightUnits(String waterWeightUnits) {
        this.waterWeightUnits = waterWeightUnits;
    }


}
