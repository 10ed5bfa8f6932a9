/*
 * Defines a saved brew recipe as a Realm model object. It holds units, weights, temperature,
 * pressure, time, bean and grinder details, timestamps and a list of BrewStep objects. Each stored
 * value sits in a private field that is read or written only inside the realmGet$ and realmSet$
 * accessors declared by BrewRealmProxyInterface. The public getters, setters and both constructors
 * all go through those accessors, never the fields. Because of that indirection, a
 * RealmObjectProxy subclass that overrides the accessors can supply and store every value in place
 * of the plain fields without any caller changing.
 */
package calvirix.brewbrewbrew;

import io.realm.BrewRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.UUID;

/**
 * Implementing BrewRealmProxyInterface obliges this class to keep a realmGet$ and realmSet$ pair
 * for every stored field, so a new field needs a new pair both here and in that interface.
 */
public class Brew extends RealmObject implements BrewRealmProxyInterface {

    /**
     * No-argument constructor, the form Realm instantiates. It yields Celsius and Grams units,
     * sample false, a fresh UUID string id, createdAt set to the moment of construction, and zero
     * brewCount, totalWaterWeight, coffeeWeight and brewTime. The String, Date and list fields it
     * does not touch stay null.
     */
    public Brew() {
        // Context injection happens before any realmSet$ call, so on a proxy instance the default
        // writes below reach an object whose Realm context is already attached.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tempUnits("Celsius");
        realmSet$waterWeightUnits("Grams");
        realmSet$sample(false);
        // Every construction draws a new random UUID, so two brews built from identical arguments
        // still get different ids.
        realmSet$id(UUID.randomUUID().toString());
        // The timestamp marks when the object was constructed, not when it was saved or first
        // brewed.
        realmSet$createdAt(new Date());
        realmSet$brewCount(0);
        realmSet$totalWaterWeight(0);
        realmSet$coffeeWeight(0);
        realmSet$brewTime(0);
    }

    /**
     * Full constructor. It writes the same defaults as the no-argument form and then overwrites
     * them with the arguments, so the unit defaults are not fallbacks: passing null for tempUnits
     * stores null, not Celsius. The id, createdAt and brewCount keep their defaults (random UUID,
     * now, 0), while roastDate, lastBrewed and brewSteps are left null.
     */
    public Brew(String tempUnits, String waterWeightUnits, boolean sample, String brewMethod, int colour, int colourDark, double totalWaterWeight, double coffeeWeight, double temp, double pressure, int brewTime, String brewName, String beanName, String grinderName, String grindSize, String roast, boolean isClicks, boolean isDial, boolean isSlider) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Of these default writes, only id, createdAt and brewCount survive; the other six are
        // replaced by the argument writes that follow.
        realmSet$tempUnits("Celsius");
        realmSet$waterWeightUnits("Grams");
        realmSet$sample(false);
        realmSet$id(UUID.randomUUID().toString());
        realmSet$createdAt(new Date());
        realmSet$brewCount(0);
        realmSet$totalWaterWeight(0);
        realmSet$coffeeWeight(0);
        realmSet$brewTime(0);

        realmSet$tempUnits(tempUnits);
        realmSet$waterWeightUnits(waterWeightUnits);
        realmSet$sample(sample);
        realmSet$brewMethod(brewMethod);
        realmSet$colour(colour);
        realmSet$colourDark(colourDark);
        realmSet$totalWaterWeight(totalWaterWeight);
        realmSet$coffeeWeight(coffeeWeight);
        realmSet$temp(temp);
        realmSet$pressure(pressure);
        realmSet$brewTime(brewTime);
        realmSet$brewName(brewName);
        realmSet$beanName(beanName);
        realmSet$grinderName(grinderName);
        realmSet$grindSize(grindSize);
        realmSet$roast(roast);
        realmSet$isClicks(isClicks);
        realmSet$isDial(isDial);
        realmSet$isSlider(isSlider);
    }


    /**
     * Holds the string form of the UUID drawn at construction; setId can replace it, and nothing
     * in this class checks the replacement for null or uniqueness.
     */
    private String id;
    private boolean sample;
    private String tempUnits;
    private String waterWeightUnits;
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
    private String roast;
    /**
     * Stored as a String, unlike the Date-typed createdAt and lastBrewed; neither constructor sets
     * it, so it stays null until setRoastDate is called.
     */
    private String roastDate;
    private Date createdAt;
    /**
     * Neither constructor sets this, so it is null until setLastBrewed is called.
     */
    private Date lastBrewed;
    /**
     * These three flags are independent booleans; nothing here keeps them mutually exclusive, so
     * any combination, including all false, can be stored.
     */
    private boolean isClicks;
    private boolean isDial;
    private boolean isSlider;
    /**
     * Null after either constructor; getBrewSteps swaps the null for an empty list the first time
     * it is read.
     */
    private RealmList<BrewStep> brewSteps;
    /**
     * Starts at 0 in both constructors and changes only through setBrewCount; this class has no
     * increment logic of its own.
     */
    private int brewCount;


    public String getBeanName() {
        return realmGet$beanName();
    }

    public int getBrewCount() {
        return realmGet$brewCount();
    }

    public String getBrewMethod() {
        return realmGet$brewMethod();
    }

    public String getBrewName() {
        return realmGet$brewName();
    }

    /**
     * Lazily creates the list, so callers get an empty list instead of null and can add steps
     * straight away. The new list is written back through realmSet$brewSteps, which means a first
     * read also mutates the object. On a plain instance the returned list is the stored field
     * itself, so steps the caller adds belong to this brew.
     */
    public RealmList<BrewStep> getBrewSteps() {
        if (realmGet$brewSteps() == null) {
            realmSet$brewSteps(new RealmList<>());
        }
        return realmGet$brewSteps();
    }

    public int getBrewTime() {
        return realmGet$brewTime();
    }

    public double getCoffeeWeight() {
        return realmGet$coffeeWeight();
    }

    public int getColour() {
        return realmGet$colour();
    }

    public int getColourDark() {
        return realmGet$colourDark();
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getGrindSize() {
        return realmGet$grindSize();
    }

    public String getGrinderName() {
        return realmGet$grinderName();
    }

    public String getId() {
        return realmGet$id();
    }

    public Date getLastBrewed() {
        return realmGet$lastBrewed();
    }

    public double getPressure() {
        return realmGet$pressure();
    }

    public String getRoast() {
        return realmGet$roast();
    }

    public String getRoastDate() {
        return realmGet$roastDate();
    }

    public double getTemp() {
        return realmGet$temp();
    }

    public String getTempUnits() {
        return realmGet$tempUnits();
    }

    public double getTotalWaterWeight() {
        return realmGet$totalWaterWeight();
    }

    public String getWaterWeightUnits() {
        return realmGet$waterWeightUnits();
    }

    /**
     * The boolean getters keep the is prefix, but the matching setters are named setClicks,
     * setDial and setSlider, dropping it.
     */
    public boolean isClicks() {
        return realmGet$isClicks();
    }

    public boolean isDial() {
        return realmGet$isDial();

    }

    public boolean isSample() {
        return realmGet$sample();
    }

    public boolean isSlider() {
        return realmGet$isSlider();
    }

    /**
     * Plain field accessors required by BrewRealmProxyInterface. Every public getter and setter
     * and both constructors route through them, so overriding one of these changes every read or
     * write path for that field.
     */
    @Override
    public String realmGet$beanName() {
        return beanName;
    }

    @Override
    public int realmGet$brewCount() {
        return brewCount;
    }

    @Override
    public String realmGet$brewMethod() {
        return brewMethod;
    }

    @Override
    public String realmGet$brewName() {
        return brewName;
    }

    @Override
    public RealmList<BrewStep> realmGet$brewSteps() {
        return brewSteps;
    }

    @Override
    public int realmGet$brewTime() {
        return brewTime;
    }

    @Override
    public double realmGet$coffeeWeight() {
        return coffeeWeight;
    }

    @Override
    public int realmGet$colour() {
        return colour;
    }

    @Override
    public int realmGet$colourDark() {
        return colourDark;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$grindSize() {
        return grindSize;
    }

    @Override
    public String realmGet$grinderName() {
        return grinderName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isClicks() {
        return isClicks;
    }

    @Override
    public boolean realmGet$isDial() {
        return isDial;
    }

    @Override
    public boolean realmGet$isSlider() {
        return isSlider;
    }

    @Override
    public Date realmGet$lastBrewed() {
        return lastBrewed;
    }

    @Override
    public double realmGet$pressure() {
        return pressure;
    }

    @Override
    public String realmGet$roast() {
        return roast;
    }

    @Override
    public String realmGet$roastDate() {
        return roastDate;
    }

    @Override
    public boolean realmGet$sample() {
        return sample;
    }

    @Override
    public double realmGet$temp() {
        return temp;
    }

    @Override
    public String realmGet$tempUnits() {
        return tempUnits;
    }

    @Override
    public double realmGet$totalWaterWeight() {
        return totalWaterWeight;
    }

    @Override
    public String realmGet$waterWeightUnits() {
        return waterWeightUnits;
    }

    /**
     * The realmSet$ methods store the argument exactly as given, with no checks on range, units or
     * null.
     */
    @Override
    public void realmSet$beanName(String beanName) {
        this.beanName = beanName;
    }

    @Override
    public void realmSet$brewCount(int brewCount) {
        this.brewCount = brewCount;
    }

    @Override
    public void realmSet$brewMethod(String brewMethod) {
        this.brewMethod = brewMethod;
    }

    @Override
    public void realmSet$brewName(String brewName) {
        this.brewName = brewName;
    }

    @Override
    public void realmSet$brewSteps(RealmList<BrewStep> brewSteps) {
        this.brewSteps = brewSteps;
    }

    @Override
    public void realmSet$brewTime(int brewTime) {
        this.brewTime = brewTime;
    }

    @Override
    public void realmSet$coffeeWeight(double coffeeWeight) {
        this.coffeeWeight = coffeeWeight;
    }

    @Override
    public void realmSet$colour(int colour) {
        this.colour = colour;
    }

    @Override
    public void realmSet$colourDark(int colourDark) {
        this.colourDark = colourDark;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$grindSize(String grindSize) {
        this.grindSize = grindSize;
    }

    @Override
    public void realmSet$grinderName(String grinderName) {
        this.grinderName = grinderName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isClicks(boolean isClicks) {
        this.isClicks = isClicks;
    }

    @Override
    public void realmSet$isDial(boolean isDial) {
        this.isDial = isDial;
    }

    @Override
    public void realmSet$isSlider(boolean isSlider) {
        this.isSlider = isSlider;
    }

    @Override
    public void realmSet$lastBrewed(Date lastBrewed) {
        this.lastBrewed = lastBrewed;
    }

    @Override
    public void realmSet$pressure(double pressure) {
        this.pressure = pressure;
    }

    @Override
    public void realmSet$roast(String roast) {
        this.roast = roast;
    }

    @Override
    public void realmSet$roastDate(String roastDate) {
        this.roastDate = roastDate;
    }

    @Override
    public void realmSet$sample(boolean sample) {
        this.sample = sample;
    }

    @Override
    public void realmSet$temp(double temp) {
        this.temp = temp;
    }

    @Override
    public void realmSet$tempUnits(String tempUnits) {
        this.tempUnits = tempUnits;
    }

    @Override
    public void realmSet$totalWaterWeight(double totalWaterWeight) {
        this.totalWaterWeight = totalWaterWeight;
    }

    @Override
    public void realmSet$waterWeightUnits(String waterWeightUnits) {
        this.waterWeightUnits = waterWeightUnits;
    }

    /**
     * Public setters forward to realmSet$, so writes from callers and from the constructors pass
     * through the same override point.
     */
    public void setBeanName(String beanName) {
        realmSet$beanName(beanName);
    }

    public void setBrewCount(int brewCount) {
        realmSet$brewCount(brewCount);
    }

    public void setBrewMethod(String brewMethod) {
        realmSet$brewMethod(brewMethod);
    }

    public void setBrewName(String brewName) {
        realmSet$brewName(brewName);
    }

    public void setBrewSteps(RealmList<BrewStep> brewSteps) {
        realmSet$brewSteps(brewSteps);
    }

    public void setBrewTime(int brewTime) {
        realmSet$brewTime(brewTime);
    }

    public void setClicks(boolean clicks) {
        realmSet$isClicks(clicks);
    }

    public void setCoffeeWeight(double coffeeWeight) {
        realmSet$coffeeWeight(coffeeWeight);
    }

    public void setColour(int colour) {
        realmSet$colour(colour);
    }

    public void setColourDark(int colourDark) {
        realmSet$colourDark(colourDark);
    }

    /**
     * Replaces the construction-time timestamp with whatever the caller passes, including null.
     */
    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setDial(boolean dial) {
        realmSet$isDial(dial);
    }

    public void setGrindSize(String grindSize) {
        realmSet$grindSize(grindSize);
    }

    public void setGrinderName(String grinderName) {
        realmSet$grinderName(grinderName);
    }

    /**
     * Replaces the UUID assigned at construction; any code that looks brews up by id sees the new
     * value from then on.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setLastBrewed(Date lastBrewed) {
        realmSet$lastBrewed(lastBrewed);
    }

    public void setPressure(double pressure) {
        realmSet$pressure(pressure);
    }

    public void setRoast(String roast) {
        realmSet$roast(roast);
    }

    public void setRoastDate(String roastDate) {
        realmSet$roastDate(roastDate);
    }

    public void setSample(boolean sample) {
        realmSet$sample(sample);
    }

    public void setSlider(boolean slider) {
        realmSet$isSlider(slider);
    }

    public void setTemp(double temp) {
        realmSet$temp(temp);
    }

    public void setTempUnits(String tempUnits) {
        realmSet$tempUnits(tempUnits);
    }

    public void setTotalWaterWeight(double totalWaterWeight) {
        realmSet$totalWaterWeight(totalWaterWeight);
    }

    public void setWaterWeightUnits(String waterWeightUnits) {
        realmSet$waterWeightUnits(waterWeightUnits);
    }
}
