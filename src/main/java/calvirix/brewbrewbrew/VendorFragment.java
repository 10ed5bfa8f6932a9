/*
 * Shows a scrollable list of coffee vendors for a country the user picks from a toolbar spinner,
 * and lets the user email a request to add a vendor. Picking a spinner entry calls the matching
 * load method and saves the choice through QueryPreferences, so the same country is preselected
 * next time. Each load method empties the one vendor list that the fragment and its adapter share,
 * refills it, and tells the adapter to redraw. The adapter binds each vendor to a row, turning the
 * vendor's flags into shipping and bean-type labels and wiring buttons that open web pages.
 */
package calvirix.brewbrewbrew;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;

/**
 * Fragment that owns the toolbar, the country spinner and the vendor list, and rebuilds the list
 * each time the spinner reports a selection.
 */
public class VendorFragment extends Fragment {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreateView, so the load methods, which call notifyDataSetChanged on it, must
     * only run after the view exists; the spinner listener is the only caller.
     */
    private beanAdapter mAdapter;
    private Spinner mSpinner;

    /**
     * Read once in onCreate, which runs before onCreateView, so the toolbar colour choice below
     * can rely on it.
     */
    private boolean isDark;

    /**
     * The adapter is given this same list object, so clearing and refilling it here changes what
     * the adapter shows once it is notified.
     */
    private ArrayList<Vendor> mVendors = new ArrayList<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reached because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_vendor, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles the vendor request action and then returns the base class result whether or not the
     * item was handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_vendor_request) {
            // A plain dialog with no title bar holds a text field for the vendor name plus cancel
            // and send buttons.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_suggest_vendor);

            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            final EditText editText = dialog.findViewById(R.id.edit_text_vendor_name);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button dialogButton = dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when send is tapped, not when the dialog opens, so it holds whatever
                    // the user typed; an empty field leaves the subject's last brackets empty.
                    String name = editText.getText().toString();
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // This MIME type limits the chooser to apps that handle email messages.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"requests@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "That brew app [Vendor request][" + name + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    try {
                        // The chooser lets the user pick an email app; if no activity can take the
                        // intent, the exception is caught and a short toast is shown instead of a
                        // crash.
                        startActivity(Intent.createChooser(i, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success and the failure path, so the dialog closes
                    // either way.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is only set in onCreateView, so this guard skips the title reset if the view
        // was never created.
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the setting has never been saved, so the toolbar keeps its layout
        // colour.
        isDark = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("nightMode", false);
    }

    /**
     * Inflates the layout, makes its toolbar the activity's action bar, sets up the list and the
     * country spinner, and returns the view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bean, container, false);

        mToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // Cleared here and again in onResume so no title text shows in the toolbar.
        mToolbar.setTitle("");
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        if (isDark) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        // May be null when no location has been saved yet; in that case the spinner keeps its
        // first entry.
        String location = QueryPreferences.getVendorLocation(getActivity());

        mSpinner = view.findViewById(R.id.spinner);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Fixed size tells the RecyclerView that content changes do not change its own size, and
        // nested scrolling is off so it does not take part in a parent's nested scrolling.
        mRecyclerView.setHasFixedSize(true);

        // The adapter starts on the empty shared list; rows appear only after a load method fills
        // it.
        mAdapter = new beanAdapter(mVendors);
        mRecyclerView.setAdapter(mAdapter);

        // Entries come from the location_array resource, shown with the toolbar spinner layout and
        // the platform's standard dropdown layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.location_array, R.layout.spinner_item_toolbar);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        if (location != null) {
            // getPosition finds the saved name among the array entries, so the saved text has to
            // match an entry exactly.
            mSpinner.setSelection(adapter.getPosition(location));
        }

        // The list is filled only from here; the spinner reports its first selection once it is
        // laid out, and that first call loads the preselected country.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected entry's text rather than using the position, so this depends
                // on the resource entries matching these strings.
                String selected = mSpinner.getSelectedItem().toString();

                // Each branch loads that country's vendors and then saves the same name, which is
                // what onCreateView reads back next time; a selection matching none of these
                // leaves the list and the saved value unchanged.
                if (selected.equals("Australia")) {
                    loadAustralia();
                    QueryPreferences.setVendorLocation(getActivity(), "Australia");
                } else if (selected.equals("Germany")) {
                    loadGermany();
                    QueryPreferences.setVendorLocation(getActivity(), "Germany");
                } else if (selected.equals("United States")) {
                    loadUnitedStates();
                    QueryPreferences.setVendorLocation(getActivity(), "United States");
                } else if (selected.equals("United Kingdom")) {
                    loadUnitedKingdom();
                    QueryPreferences.setVendorLocation(getActivity(), "United Kingdom");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Every load method follows one pattern: clear the shared list, add vendors in display order,
     * then notify the adapter once at the end so the whole list redraws.
     */
    private void loadGermany() {
        mVendors.clear();

        // Each Vendor is built from a name, a web address, six boolean flags and a trailing
        // string; the order of the flags must match the constructor, which is not checked here.
        Vendor vendor = new Vendor("Backyard Coffee", "http://www.backyard-coffee.com", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Bonanza", "http://www.bonanzacoffee.de/", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Caff\u00e9 Fausto", "https://www.caffe-fausto.de", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Coffee Circle", "https://www.coffeecircle.com", true, true, false, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Five Elephant", "https://www.fiveelephant.com/", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Machhoerndl", "https://www.machhoerndl-kaffee.de", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Quijote kaffee", "https://www.quijote-kaffee.de", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("The Barn", "https://thebarn.de/", true, true, false, true, true, true, "");
        mVendors.add(vendor);

        // Needed because the list was changed directly; without it the RecyclerView would keep
        // showing the previous country's rows.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same clear, add and notify pattern, for the Australia entry.
     */
    private void loadAustralia() {
        mVendors.clear();

        Vendor vendor = new Vendor("Bay Beans", "http://www.baybeans.com.au/", true, true, true, false, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Campos Coffee", "https://camposcoffee.com/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Coffee Supreme", "https://shop.coffeesupreme.com.au/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Five Senses", "https://www.fivesenses.com.au/product-category/coffee/", true, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Market Lane", "https://marketlane.com.au", true, true, false, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Merlo", "https://www.merlo.com.au", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("no bs", "http://no-bs.com.au/", false, true, false, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Sample coffee", "https://samplecoffee.com.au", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Sensory Lab", "https://sensorylab.com.au/", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Seven Seeds", "https://sevenseeds.com.au", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Talk Coffee", "http://www.talkcoffee.com.au/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("The Beansmith", "http://www.thebeansmith.com.au", false, true, false, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Three Thousand Thieves", "http://www.threethousandthieves.com/", true, true, false, true, true, true, "");
        mVendors.add(vendor);

        // Unlike most entries, this one passes a non-empty trailing string.
        vendor = new Vendor("Toby's Estate Coffee Roasters", "https://www.tobysestate.com.au", true, true, true, true, true, true, "+ [NZL] [CHE] [GBR] [USA]");
        mVendors.add(vendor);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same clear, add and notify pattern, for the United Kingdom entry.
     */
    private void loadUnitedKingdom() {
        mVendors.clear();

        Vendor vendor = new Vendor("Artisan Roast", "https://www.artisanroast.co.uk/", true, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("CafeDirect Handpicked", "https://handpicked.cafedirect.co.uk/", false, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Caffe Society", "https://www.caffesociety.co.uk/", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Casa Espresso", "http://www.casaespresso.co.uk/products/coffee/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Climpson & Sons", "https://climpsonandsons.com/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Dark Woods", "http://www.darkwoodscoffee.co.uk/", true, false, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Drop Coffee", "https://www.dropcoffee.com/", true, true, false, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Electric Coffee Co", "https://www.electriccoffee.co.uk/", true, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Extract Coffee", "https://extractcoffee.co.uk", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Foundry", "https://foundrycoffeeroasters.com", true, false, false, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Grey Seal", "http://www.greysealcoffee.co.uk/", true, true, false, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Has Bean", "https://www.hasbean.co.uk/", true, true, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Long and Short", "https://longandshort.london/coffee-shop/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Maude Coffee", "https://www.maudecoffee.co.uk/", true, false, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Ouseburn", "http://www.ouseburncoffee.co.uk/", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Ozone Coffee", "http://ozonecoffee.co.uk/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Pact Coffee", "https://www.pactcoffee.com/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Rave Coffee", "https://ravecoffee.co.uk/", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("The Bean Shop", "https://www.thebeanshop.co.uk/", true, true, true, true, false, true, "+ [EUR]");
        mVendors.add(vendor);

        vendor = new Vendor("Two Chimps", "https://twochimpscoffee.com/shop/", true, true, true, false, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Two Day", "https://twodaycoffee.co.uk/", true, false, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Workshop Coffee", "https://workshopcoffee.com/", true, true, false, true, true, true, "+ [DEU] [USA]");
        mVendors.add(vendor);

        vendor = new Vendor("York Coffee Emporium", "http://yorkcoffeeemporium.co.uk/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same clear, add and notify pattern, for the United States entry.
     */
    private void loadUnitedStates() {
        mVendors.clear();

        Vendor vendor = new Vendor("10 Dollar Coffee", "https://www.10dollarcoffee.com/", true, false, false, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("1000 Faces Coffee", "http://www.1000facescoffee.com/coffee", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Angel's Cup", "https://angelscup.com/", true, true, true, true, false, true, "+ [CAN]");
        mVendors.add(vendor);

        vendor = new Vendor("Atlas Coffee Club", "https://atlascoffeeclub.com", true, true, false, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Bean Portal", "https://www.beanportal.com", false, true, false, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Blue Bottle", "https://bluebottlecoffee.com", false, true, true, true, true, true, "+ [AUS] [CAN] [GBR] [SGP] [PRI] [MEX] [UK]");
        mVendors.add(vendor);

        vendor = new Vendor("Colectivo", "http://colectivocoffee.com/", true, true, true, true, true, false, "+ [CAN]");
        mVendors.add(vendor);

        vendor = new Vendor("Counter culture", "https://counterculturecoffee.com/", true, true, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Craft Coffee", "https://www.craftcoffee.com", false, true, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("crema.co", "https://crema.co", true, true, false, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Evocation", "https://www.evocationcoffee.com/collections/coffee", true, false, false, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Happy mug", "http://happymugcoffee.com", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Heart Roasters", "https://www.heartroasters.com/collections/all", true, true, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("FiddleHeads", "http://fiddleheadscoffee.com/", true, false, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Four Barrel", "https://www.fourbarrelcoffee.com/", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Intelligentsia", "https://www.intelligentsiacoffee.com", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Mistobox", "https://one.mistobox.com/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("My Coffee Pub", "http://www.mycoffeepub.com/", false, true, true, true, false, true, "+ [CAN]");
        mVendors.add(vendor);

        vendor = new Vendor("Onyx Coffee Lab", "https://onyxcoffeelab.com", true, true, true, true, true, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Parlor Coffee", "https://parlorcoffee.com", true, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Ruby", "https://rubycoffeeroasters.com/", true, true, true, true, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Sightglass Coffee", "https://www.sightglasscoffee.com/", true, true, true, true, true, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Stay roasted", "https://www.stayroasted.com/", false, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Stone Creek", "http://stonecreekcoffee.com/", true, true, true, true, false, false, "");
        mVendors.add(vendor);

        vendor = new Vendor("Stumptown", "https://www.stumptowncoffee.com", true, true, true, false, false, true, "");
        mVendors.add(vendor);

        vendor = new Vendor("Tandem Coffee", "https://www.tandemcoffee.com/", true, true, true, true, true, true, "+ [CAN]");
        mVendors.add(vendor);

        vendor = new Vendor("Valentine", "https://store.valentinecoffeeco.com/", true, false, true, true, true, false, "");
        mVendors.add(vendor);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holder with no views of its own, created only for the special view type.
     */
    public static class specialViewHolder extends RecyclerView.ViewHolder {

        public specialViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Adapter over the fragment's vendor list; being an inner class it can call the fragment's
     * startActivity from its button listeners.
     */
    public class beanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType returns 0 for every position, so onCreateViewHolder and onBindViewHolder
         * always take the regular branch.
         */
        public final int VIEW_TYPE_REGULAR = 0;
        public final int VIEW_TYPE_SPECIAL = 1;

        /**
         * Kept as a reference, not a copy, so the fragment's clear and add calls are seen on the
         * next notify.
         */
        private ArrayList<Vendor> vendorList;

        public beanAdapter(ArrayList<Vendor> vendors) {
            vendorList = vendors;
        }

        /**
         * Holds one row's views, looked up once by id when the holder is created, so binding only
         * sets text, visibility and listeners.
         */
        public class vendorViewHolder extends RecyclerView.ViewHolder {
            private TextView nameTextView;
            private TextView shipTypeTextView;
            private TextView beanTypeTextView;
            private TextView otherLocationTextView;
            private Button websiteButton;
            private Button referralButton;
            private ImageView localOnlyImageView;

            /**
             * Updated on every bind; the website listener reads this field when clicked, so a
             * recycled row opens the vendor it currently shows.
             */
            private Vendor daVendor;

            public vendorViewHolder(View itemView) {
                super(itemView);

                nameTextView = itemView.findViewById(R.id.text_view_title);
                shipTypeTextView = itemView.findViewById(R.id.text_view_ship_type);
                beanTypeTextView = itemView.findViewById(R.id.text_view_bean_type);
                websiteButton = itemView.findViewById(R.id.button_website);
                localOnlyImageView = itemView.findViewById(R.id.image_view_local_only);
                otherLocationTextView = itemView.findViewById(R.id.text_view_location_code);
                referralButton = itemView.findViewById(R.id.button_referral);
            }

            /**
             * Fills a row from one vendor, setting every view on each call, because holders are
             * reused and would otherwise show values left from an earlier vendor.
             */
            public void bindVendorItem(Vendor vendor) {
                daVendor = vendor;

                // Names are shown in upper case, using the device's default locale for the
                // conversion.
                nameTextView.setText(daVendor.getName().toUpperCase());

                // A new listener replaces the old one on each bind; the URL is parsed and opened
                // with a view intent when tapped.
                websiteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = daVendor.getWebsite();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                boolean direct = daVendor.isDirect();
                boolean sub = daVendor.isSubscription();

                // Only this vendor has a referral link
                if (daVendor.getName().equals("Blue Bottle")) {
                    referralButton.setVisibility(View.VISIBLE);
                    referralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://bluebottlecoffee.com/u/REFERRAL_CODE"));
                            startActivity(i);
                        }
                    });
                } else {
                    // Hidden with GONE, which also removes the space, so a recycled row that once
                    // showed the button does not keep it.
                    referralButton.setVisibility(View.GONE);
                }

                // Set on every bind, even when the string is empty, so an empty string clears text
                // left by an earlier vendor.
                otherLocationTextView.setText(daVendor.getOtherLocation());

                // INVISIBLE hides the icon but keeps its space, so row layout stays the same
                // whether or not the icon shows.
                if (daVendor.isOverseas()) {
                    localOnlyImageView.setVisibility(View.INVISIBLE);
                } else {
                    localOnlyImageView.setVisibility(View.VISIBLE);
                }

                // Both flags give the combined label, only direct gives DIRECT ONLY, and every
                // case with direct false shows SUBSCRIPTION ONLY.
                if (direct && sub) {
                    shipTypeTextView.setText("DIRECT | SUBSCRIPTION");
                } else if (direct) {
                    shipTypeTextView.setText("DIRECT ONLY");
                } else {
                    shipTypeTextView.setText("SUBSCRIPTION ONLY");
                }

                // Builds the bean-type line from up to three flags in a fixed order, putting a
                // bullet separator only before the second and third parts.
                boolean blend = daVendor.isBlends();
                boolean origin = daVendor.isOrigin();
                boolean espresso = daVendor.isEspresso();
                String types = "";
                // Counts how many parts were added; it decides whether a separator is needed and
                // whether the line gets the " only" suffix.
                int count = 0;

                if (blend) {
                    types += "" + "Blends";
                    count++;
                }
                if (origin) {
                    if (count > 0) {
                        types += " \u2022 " + "Single origin";
                    } else {
                        types += "" + "Single origin";
                    }
                    count++;
                }
                if (espresso) {
                    if (count > 0) {
                        types += " \u2022 " + "Espresso";
                    } else {
                        types += "" + "Espresso";
                    }
                    count++;
                }
                // Example: blend true, origin false, espresso true gives "Blends • Espresso" with
                // count 2 and no suffix; only origin true gives "Single origin only"; all three
                // false leaves an empty string.
                if (count == 1) {
                    types += " only";
                }
                beanTypeTextView.setText(types);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each branch inflates the same row layout; only the holder class differs, and an
            // unknown view type falls back to the regular holder.
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case VIEW_TYPE_REGULAR:
                    View regularView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_vendor, parent, false);
                    viewHolder = new vendorViewHolder(regularView);
                    break;
                case VIEW_TYPE_SPECIAL:
                    View specialView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_vendor, parent, false);
                    viewHolder = new specialViewHolder(specialView);
                    break;
                default:
                    View defaultView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_vendor,  parent, false);
                    viewHolder = new vendorViewHolder(defaultView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is reported as the regular type, so each row gets a vendorViewHolder.
            return VIEW_TYPE_REGULAR;
        }

        /**
         * Gets the vendor at the given position from the shared list and hands it to the holder;
         * the cast is correct because regular-type holders are always created as vendorViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Vendor vendor;

            switch (holder.getItemViewType()) {
                case VIEW_TYPE_REGULAR:
                    vendor = vendorList.get(position);

                    vendorViewHolder vendorViewHolder = (vendorViewHolder) holder;
                    vendorViewHolder.bindVendorItem(vendor);
                    break;
                // Special rows have nothing to bind.
                case VIEW_TYPE_SPECIAL:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Read from the shared list, so the count follows the fragment's clear and refill once
            // the adapter is notified.
            return vendorList.size();
        }
    }
}
