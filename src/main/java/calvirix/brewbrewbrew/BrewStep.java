/*
 * Defines one step of a brew as a Realm model object. It holds a title, comments, a weight, a
 * duration and flags named addPour, addPause, addCustom, requiresAction, isWeightCoffee and
 * startTimer. As in Brew, the private fields are touched only inside the realmGet$ and realmSet$
 * accessors from BrewStepRealmProxyInterface. The constructors, getters and setters all route
 * through those accessors, so a RealmObjectProxy subclass that overrides them can take over
 * storage. The class also declares Serializable, and all of its own fields are primitives or
 * Strings.
 */
package calvirix.brewbrewbrew;

import io.realm.BrewStepRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class BrewStep extends RealmObject implements Serializable, BrewStepRealmProxyInterface {

    /**
     * No-argument constructor. It leaves title and comments null, sets weight to 0 and all six
     * flags to false, and leaves duration at the int default of 0, since duration is not written
     * here.
     */
    public BrewStep() {
        // Injection comes first so that, on a proxy instance, the realmSet$ calls that follow
        // reach an object with its Realm context attached.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$weight(0);
        realmSet$addPour(false);
        realmSet$addPause(false);
        realmSet$addCustom(false);
        realmSet$requiresAction(false);
        realmSet$isWeightCoffee(false);
        realmSet$startTimer(false);

    }

    /**
     * Writes the defaults and then all ten arguments, so every default written here is overwritten
     * and the result depends only on the arguments. The weightCoffee argument is stored in the
     * isWeightCoffee field.
     */
    public BrewStep(String title, String comments, double weight, int duration, boolean addPour, boolean addPause, boolean addCustom, boolean requiresAction, boolean weightCoffee, boolean startTimer) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$weight(0);
        realmSet$addPour(false);
        realmSet$addPause(false);
        realmSet$addCustom(false);
        realmSet$requiresAction(false);
        realmSet$isWeightCoffee(false);
        realmSet$startTimer(false);

        realmSet$title(title);
        realmSet$comments(comments);
        realmSet$weight(weight);
        realmSet$duration(duration);
        realmSet$addPour(addPour);
        realmSet$addPause(addPause);
        realmSet$addCustom(addCustom);
        realmSet$requiresAction(requiresAction);
        realmSet$isWeightCoffee(weightCoffee);
        realmSet$startTimer(startTimer);
    }

    private String title;
    private String comments;
    /**
     * A plain double with no unit recorded on the step; no code in this class ties it to Brew's
     * waterWeightUnits.
     */
    private double weight;
    /**
     * An int with no unit recorded; it is the one field the no-argument constructor does not
     * write.
     */
    private int duration;
    private boolean addPour;
    private boolean addPause;
    private boolean addCustom;
    private boolean requiresAction;
    /**
     * The getter for this field is isWeightCoffee and the setter is setWeightCoffee, while the
     * accessor pair keeps the full field name.
     */
    private boolean isWeightCoffee;
    private boolean startTimer;


    public String getComments() {
        return realmGet$comments();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public double getWeight() {
        return realmGet$weight();
    }

    public boolean isAddCustom() {
        return realmGet$addCustom();
    }

    public boolean isAddPause() {
        return realmGet$addPause();
    }

    public boolean isAddPour() {
        return realmGet$addPour();
    }

    public boolean isRequiresAction() {
        return realmGet$requiresAction();
    }

    public boolean isStartTimer() {
        return realmGet$startTimer();
    }

    public boolean isWeightCoffee() {
        return realmGet$isWeightCoffee();
    }

    /**
     * Plain field accessors required by BrewStepRealmProxyInterface; since the getters, setters
     * and constructors all call them, overriding one redirects every access to that field.
     */
    @Override
    public boolean realmGet$addCustom() {
        return addCustom;
    }

    @Override
    public boolean realmGet$addPause() {
        return addPause;
    }

    @Override
    public boolean realmGet$addPour() {
        return addPour;
    }

    @Override
    public String realmGet$comments() {
        return comments;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public boolean realmGet$isWeightCoffee() {
        return isWeightCoffee;
    }

    @Override
    public boolean realmGet$requiresAction() {
        return requiresAction;
    }

    @Override
    public boolean realmGet$startTimer() {
        return startTimer;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public double realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$addCustom(boolean addCustom) {
        this.addCustom = addCustom;
    }

    @Override
    public void realmSet$addPause(boolean addPause) {
        this.addPause = addPause;
    }

    @Override
    public void realmSet$addPour(boolean addPour) {
        this.addPour = addPour;
    }

    @Override
    public void realmSet$comments(String comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$isWeightCoffee(boolean isWeightCoffee) {
        this.isWeightCoffee = isWeightCoffee;
    }

    @Override
    public void realmSet$requiresAction(boolean requiresAction) {
        this.requiresAction = requiresAction;
    }

    @Override
    public void realmSet$startTimer(boolean startTimer) {
        this.startTimer = startTimer;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$weight(double weight) {
        this.weight = weight;
    }

    /**
     * Public setters store values as given; a negative weight or duration and a null title or
     * comments are all accepted.
     */
    public void setAddCustom(boolean addCustom) {
        realmSet$addCustom(addCustom);
    }

    public void setAddPause(boolean addPause) {
        realmSet$addPause(addPause);
    }

    public void setAddPour(boolean addPour) {
        realmSet$addPour(addPour);
    }

    public void setComments(String comments) {
        realmSet$comments(comments);
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public void setRequiresAction(boolean requiresAction) {
        realmSet$requiresAction(requiresAction);
    }

    public void setStartTimer(boolean startTimer) {
        realmSet$startTimer(startTimer);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setWeight(double weight) {
        realmSet$weight(weight);
    }

    public void setWeightCoffee(boolean weightCoffee) {
        realmSet$isWeightCoffee(weightCoffee);
    }
}
