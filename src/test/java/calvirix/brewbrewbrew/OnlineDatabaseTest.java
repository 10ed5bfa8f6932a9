/*
 * Tests the online brew database end to end by starting real activities under Robolectric and
 * reading back what they wrote to the Firebase database and the sign-in state. Each test begins
 * from the state setUp leaves: no saved Realm brews, an empty database root, no signed-in user,
 * and Celsius and gram units. signedIn and seed build that state directly, and openDatabase brings
 * up the database screen. page, holder, titles and vote then lay out the page lists and tap their
 * rows. read pulls a stored node back as a map so the tests can check what the screens wrote.
 */
package calvirix.brewbrewbrew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Middleware.BrewMiddleware;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online brew database: sign in, browse, vote, delete, download and upload, driven
 * from MainActivity against the in-memory database and sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDatabaseTest {

    /**
     * Counts accounts created in this run; being static, it keeps rising across tests, so each
     * signedIn call registers a different e-mail address.
     */
    private static int accounts;
    /**
     * Every activity started through start, kept so tearDown can take each one down to destroyed
     * after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Uid of the account made by the latest signedIn call; seed uses it to mark a brew as the test
     * user's own upload.
     */
    private String myUid;

    @Before
    public void setUp() {
        // Clears saved brews, the whole database tree and the session, so no test sees brews,
        // votes or a user left by an earlier one.
        TestData.clearRealm();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        // Fixed units keep every shown weight and temperature predictable; tests that need ounces
        // switch them after this.
        QueryPreferences.setTempUnits(app(), "Celsius");
        QueryPreferences.setWaterWeightUnits(app(), "Grams");
    }

    @After
    public void tearDown() {
        // Runs in start order and only covers activities built by start; each is paused, stopped
        // and destroyed.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void signInFromDatabaseDestination() {
        // No user is signed in, so choosing the database tab must start the sign-in screen and
        // leave the database fragment unshown.
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_database);
        idle();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(EmailPasswordActivity.class.getName(), signIn.getComponent().getClassName());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DatabaseFragment);

        // The screen is built from the very intent MainActivity recorded, as the system would
        // deliver it.
        EmailPasswordActivity screen = start(EmailPasswordActivity.class, signIn);
        type(screen, R.id.field_email, "new@brew.org");
        type(screen, R.id.field_password, "secret1");
        screen.findViewById(R.id.button_create_account).performClick();
        idle();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Creating an account signs the user in and stores the new uid in preferences, which the
        // database screens read as the current user.
        assertEquals(user.getUid(), QueryPreferences.getUserID(app()));
        Intent back = shadowOf(screen).getNextStartedActivity();
        // The intent back to MainActivity carries loadDatabase=true, and a MainActivity built from
        // it opens straight on the database fragment.
        assertTrue(back.getBooleanExtra("loadDatabase", false));
        MainActivity database = start(MainActivity.class, back);
        assertTrue(database.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DatabaseFragment);

        // The verify button shows only once a user exists; its toast names the address typed
        // above.
        View verify = screen.findViewById(R.id.button_verify_email);
        assertEquals(View.VISIBLE, verify.getVisibility());
        verify.performClick();
        idle();
        assertEquals("Verification e-mail sent to new@brew.org", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseNewTopUploadsAndRefresh() {
        signedIn();
        // seed stores the negated upload time, and the new page lists ascending. Newest (3000 →
        // -3000) comes before Mine (-2000) and Old (-1000).
        seed("Old", "Chemex", "other", 1000, -5);
        seed("Mine", "Hario V60", myUid, 2000, 0);
        seed("Newest", "Moka Pot", "other", 3000, -1);
        MainActivity main = openDatabase();

        assertEquals(Arrays.asList("NEWEST", "MINE", "OLD"), titles(page(main, "newPage")));
        // The top page orders by stored score ascending, so the lowest number ranks first: Old
        // (-5), Newest (-1), Mine (0).
        assertEquals(Arrays.asList("OLD", "NEWEST", "MINE"), titles(page(main, "topPage")));
        // Only Mine carries myUid as its uploader, so it alone shows on the uploads page.
        assertEquals(Collections.singletonList("MINE"), titles(page(main, "uploadedPage")));

        seed("Later", "Chemex", "other", 4000, 0);
        DatabaseBrewFragment newPage = page(main, "newPage");
        // A refresh reloads from the database, so the brew seeded after opening appears first, and
        // the spinner must stop once the load is done.
        newPage.onRefresh();
        idle();
        assertEquals(Arrays.asList("LATER", "NEWEST", "MINE", "OLD"), titles(newPage));
        assertFalse(((SwipeRefreshLayout) newPage.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void brewMethodChoiceFiltersTheList() {
        signedIn();
        seed("Drip", "Chemex", "other", 1000, 0);
        seed("Press", "French Press", "other", 2000, 0);
        MainActivity main = openDatabase();

        Spinner spinner = main.findViewById(R.id.spinner_brew_method);
        // The spinner index is looked up from the same string array the screen uses, so the test
        // does not depend on where that method sits in the list.
        spinner.setSelection(Arrays.asList(main.getResources().getStringArray(R.array.database_brew_methods)).indexOf("Chemex"));
        idle();

        // The choice is saved to preferences and applied to both the new page and the top page.
        assertEquals("Chemex", QueryPreferences.getDatabaseBrewMethod(app()));
        assertEquals(Collections.singletonList("DRIP"), titles(page(main, "newPage")));
        assertEquals(Collections.singletonList("DRIP"), titles(page(main, "topPage")));
    }

    @Test
    public void voteIsStoredAndShownAfterRefresh() {
        signedIn();
        String key = seed("Theirs", "Chemex", "other", 1000, 0);
        MainActivity main = openDatabase();
        DatabaseBrewFragment newPage = page(main, "newPage");

        // Only one brew is listed, so the last card that vote taps is card 0.
        vote(newPage, R.id.image_button_very_happy, "Confirm vote");
        assertEquals("1", card(newPage, 0, R.id.text_view_very_happy));

        Map<?, ?> stored = read("brews/" + key);
        assertEquals(1, ((Number) stored.get("veryHappy")).intValue());
        // The stored score goes from 0 to -3 for one very-happy vote, in line with lower scores
        // ranking higher on the top page.
        assertEquals(-3, ((Number) stored.get("score")).intValue());
        // Each voter is recorded under votes by uid, with the name of the face chosen.
        assertEquals("veryHappy", ((Map<?, ?>) stored.get("votes")).get(myUid));

        // After a reload the count still reads 1, so the card is filled from the stored counts and
        // not only from the local tap.
        newPage.onRefresh();
        idle();
        assertEquals("1", card(newPage, 0, R.id.text_view_very_happy));
    }

    @Test
    public void deleteOwnUploadFromUploadsTab() {
        signedIn();
        String key = seed("Mine", "Chemex", myUid, 1000, 0);
        MainActivity main = openDatabase();
        DatabaseBrewFragment uploads = page(main, "uploadedPage");

        // The delete link on the card of one's own upload asks first; only the positive button
        // removes the node.
        holder(uploads, 0).findViewById(R.id.text_view_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete upload?", title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // read returns null once the node is gone, and the emptied page shows its placeholder.
        assertNull(read("brews/" + key));
        assertEquals(0, titles(uploads).size());
        assertEquals(View.VISIBLE, uploads.getView().findViewById(R.id.text_view_placeholder).getVisibility());
    }

    @Test
    public void downloadBrewFromDetail() {
        signedIn();
        // Switched to ounces so the step titles show converted weights: the 50 g bloom reads
        // 1.8oz.
        QueryPreferences.setWaterWeightUnits(app(), "Ounces");
        seed("Theirs", "Chemex", "other", 1000, 0);
        MainActivity main = openDatabase();
        // openDetail taps card 0 of the new page, which is the one seeded brew.
        DatabaseBrewDetailActivity detail = openDetail(main);

        assertEquals("Theirs", detail.getSupportActionBar().getTitle());
        assertEquals("About Theirs", ((TextView) detail.findViewById(R.id.text_view_description)).getText().toString());
        RecyclerView steps = layout(detail.findViewById(R.id.recycler_view));
        // The step list has a header row at position 0 holding the bean checkbox, so step one is
        // at position 1 and step two at 2.
        assertEquals("BLOOM 1.8oz", text(steps.findViewHolderForAdapterPosition(1).itemView, R.id.text_view_title));
        assertEquals("Step 2 of 2", text(steps.findViewHolderForAdapterPosition(2).itemView, R.id.text_view_step));

        ((CheckBox) steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_bean_data)).setChecked(true);
        // Only the bean data box was ticked, so the saved copy keeps the bean name and leaves the
        // grinder name null.
        detail.findViewById(R.id.fab).performClick();

        Realm realm = Realm.getDefaultInstance();
        Brew saved = realm.where(Brew.class).findAll().first();
        assertEquals("Theirs", saved.getBrewName());
        assertEquals("Bean Theirs", saved.getBeanName());
        assertNull(saved.getGrinderName());
        assertEquals(2, saved.getBrewSteps().size());
        realm.close();

        // After saving, the detail screen starts MainActivity with the new Realm brew's id so the
        // home list can scroll to it.
        Intent located = shadowOf(detail).getNextStartedActivity();
        assertTrue(located.getBooleanExtra("locateBrew", false));
        assertEquals(saved.getId(), located.getStringExtra("locateBrewID"));
        MainActivity home = start(MainActivity.class, located);
        RecyclerView list = layout(home.findViewById(R.id.recycler_view));
        // Position 1 is the first brew card, because position 0 of the home list is its header.
        assertEquals("THEIRS", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.text_view_title).toUpperCase());
    }

    @Test
    public void uploadSavedBrewFromHome() {
        signedIn();
        // A brew saved in Realm with two steps; the upload button is on its home card at position
        // 1, below the header.
        saveBrew("Home Brew");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView list = layout(main.findViewById(R.id.recycler_view));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_upload).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrewUploadActivity.class.getName(), intent.getComponent().getClassName());

        BrewUploadActivity upload = start(BrewUploadActivity.class, intent);
        // The nick field shows because the new account has no display name yet.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.edit_text_nick).getVisibility());
        type(upload, R.id.edit_text_nick, "bean_fan");
        type(upload, R.id.edit_text_description, "Bright and sweet");
        ((CheckBox) upload.findViewById(R.id.checkbox_specify_bean)).setChecked(true);
        // Only the bean box is ticked, so the stored brew keeps the bean name and gets an empty
        // grinder name.
        upload.findViewById(R.id.button_upload).performClick();
        idle();

        Map<?, ?> brews = read("brews");
        assertEquals(1, brews.size());
        Map<?, ?> stored = (Map<?, ?>) brews.values().iterator().next();
        assertEquals("bean_fan", stored.get("nick"));
        assertEquals(myUid, stored.get("userId"));
        assertEquals("Bright and sweet", stored.get("message"));
        Map<?, ?> brew = (Map<?, ?>) stored.get("brew");
        assertEquals("Kenya AA", brew.get("beanName"));
        assertEquals("", brew.get("grinderName"));
        assertEquals(2, ((List<?>) brew.get("brewSteps")).size());
        // Uploading with a nick also sets it as the account's display name, and the screen then
        // returns to MainActivity.
        assertEquals("bean_fan", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals(MainActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

        // The upload is read back by the database screens under the user's uid, so it shows on
        // both the new page and the uploads page.
        MainActivity database = openDatabase();
        assertEquals(Collections.singletonList("HOME BREW"), titles(page(database, "newPage")));
        assertEquals(Collections.singletonList("HOME BREW"), titles(page(database, "uploadedPage")));
    }

    // A pull to refresh empties the list and tells the adapter, so a scroll during the load
    // reads no missing row.
    @Test
    public void refreshWhileScrollingBrews() {
        signedIn();
        // Six brews seeded at 1000 to 6000, enough rows to scroll while the refresh is still
        // loading.
        for (int i = 1; i <= 6; i++) {
            seed("Brew " + i, "Chemex", "other", 1000 * i, 0);
        }
        MainActivity main = openDatabase();
        DatabaseBrewFragment newPage = page(main, "newPage");

        // The scroll runs before idle lets the reload finish, so it happens while the list is
        // mid-refresh.
        newPage.onRefresh();
        ((RecyclerView) newPage.getView().findViewById(R.id.recycler_view)).scrollBy(0, 5000);
        idle();
        assertEquals(6, titles(newPage).size());
    }

    // The same for a topic's comments, which come back in full once loaded.
    @Test
    public void refreshWhileScrollingComments() {
        signedIn();
        // The post is stored under chat/general/p1 and passed to the screen as the postObject
        // extra; its comments go under comments/general/p1.
        Post post = new Post("Grind", "How fine?", "barista", "other", -1000, 0, 0, 1000, "p1", 0);
        FirebaseDatabase.getInstance().getReference("chat/general/p1").setValue(post.toMap());
        for (int i = 1; i <= 12; i++) {
            FirebaseDatabase.getInstance().getReference("comments/general/p1").push()
                    .setValue(new Comment("barista", "other", "Reply " + i, -1000 * i, 0, 0, null).toMap());
        }
        TopicDetailsActivity topic = start(TopicDetailsActivity.class,
                new Intent(app(), TopicDetailsActivity.class).putExtra("postObject", post));
        RecyclerView list = topic.findViewById(R.id.recycler_view);

        topic.onRefresh();
        list.scrollBy(0, 5000);
        idle();
        // Twelve comments were pushed and the adapter counts 13, one row more than the comments.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        // Creating the account also signs it in; the uid is kept and the session is ended so the
        // screen starts signed out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@brew.org", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        EmailPasswordActivity screen = start(EmailPasswordActivity.class, null);

        type(screen, R.id.field_email, "known@brew.org");
        screen.findViewById(R.id.button_sign_in).performClick();
        idle();
        // With the password empty, the field gets the "Required." error and no activity starts.
        assertEquals("Required.", ((EditText) screen.findViewById(R.id.field_password)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.field_password, "wrong1");
        screen.findViewById(R.id.button_sign_in).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed"));
        // A wrong password leaves the stored user id null and starts nothing; only the right one
        // stores the uid and moves on.
        assertNull(QueryPreferences.getUserID(app()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.field_password, "secret1");
        screen.findViewById(R.id.button_sign_in).performClick();
        idle();
        assertEquals(uid, QueryPreferences.getUserID(app()));
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void voteScoreAcrossAddChangeRemoveAndNotOnOwnBrew() {
        signedIn();
        String key = seed("Theirs", "Chemex", "other", 1000, 0);
        seed("Mine", "Chemex", myUid, 2000, 0);
        MainActivity main = openDatabase();
        DatabaseBrewFragment newPage = page(main, "newPage");

        // Mine was seeded later, so it is card 0 of the new page; tapping a face there gives a
        // toast and opens no dialog.
        holder(newPage, 0).findViewById(R.id.image_button_happy).performClick();
        assertEquals("Cannot vote on own brew", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // vote taps the last card, which is Theirs at position 1, so every vote below lands on the
        // other user's brew.
        vote(newPage, R.id.image_button_very_happy, "Confirm vote");
        vote(newPage, R.id.image_button_sad, "Change vote");
        Map<?, ?> stored = read("brews/" + key);
        // Changing from very happy to sad takes away very happy's -3 and adds sad's share, leaving
        // a score of 1, veryHappy 0 and sad 1.
        assertEquals(1, ((Number) stored.get("score")).intValue());
        assertEquals(0, ((Number) stored.get("veryHappy")).intValue());
        assertEquals(1, ((Number) stored.get("sad")).intValue());
        assertEquals("0", card(newPage, 1, R.id.text_view_very_happy));
        assertEquals("1", card(newPage, 1, R.id.text_view_sad));

        // Tapping the face already chosen offers "Remove vote", which puts the score and count
        // back to 0 and drops the voter's entry.
        vote(newPage, R.id.image_button_sad, "Remove vote");
        stored = read("brews/" + key);
        assertEquals(0, ((Number) stored.get("score")).intValue());
        assertEquals(0, ((Number) stored.get("sad")).intValue());
        assertTrue(stored.get("votes") == null || ((Map<?, ?>) stored.get("votes")).isEmpty());
        assertEquals("0", card(newPage, 1, R.id.text_view_sad));
    }

    // With the nick field shown, a post still needs its title.
    @Test
    public void newPostNeedsTitleAlongWithNick() {
        signedIn();
        CreatePostActivity create = start(CreatePostActivity.class, null);
        type(create, R.id.edit_text_nick, "bean_fan");
        type(create, R.id.edit_text_post_message, "How fine?");
        // Nick and message are filled but the title is empty, so nothing is written under chat and
        // no activity starts.
        create.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Post title required", ShadowToast.getTextOfLatestToast());
        assertNull(read("chat"));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void methodFilterRules() {
        signedIn();
        seed("Press", "Aeropress", "other", 1000, 0);
        seed("Flip", "Inverted Aeropress", "other", 2000, 0);
        seed("Shot", "Espresso", "other", 3000, 0);
        // A brew with no method is left off the list entirely, as the first assertion shows.
        seed("Nameless", null, "other", 4000, 0);
        seed("My Shot", "Espresso", myUid, 5000, 0);

        MainActivity main = openDatabase();
        // With no method chosen, the remaining four show newest first.
        assertEquals(Arrays.asList("MY SHOT", "SHOT", "FLIP", "PRESS"), titles(page(main, "newPage")));

        // The preference is set directly and a fresh screen opened, so the filter comes from
        // preferences and not from the spinner.
        QueryPreferences.setDatabaseBrewMethod(app(), "Aeropress");
        MainActivity aeropress = openDatabase();
        assertEquals(Arrays.asList("FLIP", "PRESS"), titles(page(aeropress, "newPage")));
        // Choosing one method lists both that method and its inverted variant, while the uploads
        // page still shows the user's own brew of another method.
        assertEquals(Collections.singletonList("MY SHOT"), titles(page(aeropress, "uploadedPage")));
    }

    @Test
    public void uploadNickRules() {
        signedIn();
        saveBrew("Home Brew");
        String id = realmBrewId();
        BrewUploadActivity upload = start(BrewUploadActivity.class, new Intent(app(), BrewUploadActivity.class).putExtra("id", id));

        // An empty nick is refused with a toast before anything else is checked.
        upload.findViewById(R.id.button_upload).performClick();
        assertEquals("Nick required", ShadowToast.getTextOfLatestToast());
        // Each of these three nicks is refused, as the asserts after the loop show: nothing is
        // written and no activity starts.
        for (String nick : new String[]{"ab", "bad nick", "the_dev"}) {
            type(upload, R.id.edit_text_nick, nick);
            upload.findViewById(R.id.button_upload).performClick();
        }
        idle();
        assertNull(read("brews"));
        assertNull(shadowOf(upload).getNextStartedActivity());

        // A user with a display name is not asked again: the name is shown and used.
        type(upload, R.id.edit_text_nick, "cup_ok");
        // The first accepted nick becomes the display name, so a second upload screen for the same
        // brew hides the field and shows the name.
        upload.findViewById(R.id.button_upload).performClick();
        idle();
        BrewUploadActivity again = start(BrewUploadActivity.class, new Intent(app(), BrewUploadActivity.class).putExtra("id", id));
        assertEquals(View.GONE, again.findViewById(R.id.edit_text_nick).getVisibility());
        assertEquals("cup_ok", text(again.getWindow().getDecorView(), R.id.text_view_nick));
        again.findViewById(R.id.button_upload).performClick();
        idle();
        // Both uploads of the one Realm brew are stored as separate entries, each carrying the
        // display name as its nick.
        assertEquals(2, read("brews").size());
        for (Object brew : read("brews").values()) {
            assertEquals("cup_ok", ((Map<?, ?>) brew).get("nick"));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 500 ms, so posted work and database callbacks
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends androidx.appcompat.app.AppCompatActivity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the intent may be null.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private void signedIn() {
        // Creating the account also signs it in; the uid is also written to preferences, where the
        // screens look up the current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user" + (++accounts) + "@brew.org", "secret1");
        myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        QueryPreferences.setUserID(app(), myUid);
    }

    private MainActivity openDatabase() {
        // Opens MainActivity and switches it to the database tab.
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_database);
        idle();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moves the pager to its second page and idles so the loads settle before page() looks up
        // the child pages.
        idle();
        return main;
    }

    /** Another user's (or this user's) upload, stored as the upload screen stores it. */
    private String seed(String name, String method, String uid, long uploadTime, int score) {
        // Two steps of 50 and 200 water; the detail test expects the first as BLOOM and the second
        // as step 2 of 2.
        List<BrewStep> steps = Arrays.asList(
                new BrewStep("Bloom", "Wet the grounds", 50, 30, true, false, false, false, false, true),
                new BrewStep("Pour", "", 200, 60, true, false, false, false, false, false));
        BrewMiddleware brew = new BrewMiddleware("Celsius", "Grams", false, "id" + name, method, Color.RED,
                Color.BLACK, 250, 15, 93, 0, 180, name, "Bean " + name, "Comandante", "Fine", "Light",
                false, false, false, steps);
        // The upload time is stored negated, so an ascending sort by time puts the newest first.
        BrewOnline online = new BrewOnline(brew, uid, "barista", "About " + name, -uploadTime);
        online.setScore(score);
        // push() makes a fresh key under brews; the key is returned so tests can read or check
        // that node later.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("brews").push();
        ref.setValue(online.toMap());
        return ref.getKey();
    }

    private void saveBrew(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Brew brew = realm.copyToRealm(new Brew("Celsius", "Grams", false, "Chemex", Color.RED, Color.BLACK,
                250, 15, 93, 0, 180, name, "Kenya AA", "Comandante", "Fine", "Light", false, false, false));
        brew.getBrewSteps().add(new BrewStep("Bloom", "", 50, 30, true, false, false, false, false, true));
        brew.getBrewSteps().add(new BrewStep("Pour", "", 200, 60, true, false, false, false, false, false));
        realm.commitTransaction();
        realm.close();
    }

    private static String realmBrewId() {
        Realm realm = Realm.getDefaultInstance();
        String id = realm.where(Brew.class).findAll().first().getId();
        realm.close();
        return id;
    }

    private static Map<?, ?> read(String path) {
        // A one-element array lets the anonymous listener hand the value out. It stays null if the
        // path is empty or the read is cancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Map.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires on the main looper, so idle must run before the value is returned.
        idle();
        return (Map<?, ?>) value[0];
    }

    private static DatabaseBrewFragment page(MainActivity main, String type) {
        Fragment database = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : database.getChildFragmentManager().getFragments()) {
            // Database pages are child fragments told apart only by their page_type argument; a
            // missing page fails the test at once.
            if (type.equals(fragment.getArguments().getString("page_type"))) {
                return (DatabaseBrewFragment) fragment;
            }
        }
        throw new AssertionError("No page " + type);
    }

    /** Lays the list out tall enough to bind every row. */
    private static RecyclerView layout(RecyclerView list) {
        // A 20000 px exact height gives every row room, so findViewHolderForAdapterPosition
        // returns a holder for each position instead of null for off-screen rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View holder(DatabaseBrewFragment page, int position) {
        RecyclerView list = layout(page.getView().findViewById(R.id.recycler_view));
        // Lays the list out first, so the holder exists even when the row would start off-screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String card(DatabaseBrewFragment page, int position, int id) {
        return text(holder(page, position), id);
    }

    private static List<String> titles(DatabaseBrewFragment page) {
        RecyclerView list = layout(page.getView().findViewById(R.id.recycler_view));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the title as the card shows it, which the asserts expect in upper case.
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.text_view_title));
        }
        return titles;
    }

    /** Taps a face on the last card of the page and confirms the dialog with the given title. */
    private static void vote(DatabaseBrewFragment page, int face, String dialogTitle) {
        RecyclerView list = layout(page.getView().findViewById(R.id.recycler_view));
        // Taps the last card of the page, then checks the dialog's title to tell a new vote, a
        // changed vote and a removed vote apart.
        holder(page, list.getAdapter().getItemCount() - 1).findViewById(face).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialogTitle, title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private DatabaseBrewDetailActivity openDetail(MainActivity main) {
        // Taps the button on card 0 of the new page; the started intent must carry the brew as
        // serializeBrew, and the detail screen is built from it.
        holder(page(main, "newPage"), 0).findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent.getSerializableExtra("serializeBrew"));
        return start(DatabaseBrewDetailActivity.class, intent);
    }

    private static String title(Dialog dialog) {
        // Reads the title from the AppCompat alert layout's title view.
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
