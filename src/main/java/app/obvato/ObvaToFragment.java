/*
 * Collects one waste-collection entry and posts it as form fields to one of two endpoints, chosen
 * by the session value "loginAs". Industry, process, type and vehicle are each picked by typing
 * into a field that filters a shared RecyclerView of server-fetched items; a pick stores the
 * item's id and locks the field. Process and type are chained: picking a process loads its types,
 * and the type field only filters once a process id is set. The image picker, the location request
 * and the state and district spinners fill fields that the submit request reads when Volley builds
 * its parameters. An "operator" login hides most of the form and closes the screen after success,
 * while any other login needs every field and can start another entry with Done.
 */
package app.obvato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avsoft.hwmms.Models.CategoryModel;
import com.avsoft.hwmms.Models.IndustryModel;
import com.avsoft.hwmms.Models.SubcategoryModel;
import com.avsoft.hwmms.Models.VehicleModel;
import com.avsoft.hwmms.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.WasteListAdapter;

import utils.ApiEndpoints;
import utils.RequestQueueProvider;
import utils.SessionPrefs;

import models.CategoryModel2;
import models.IndustryModel2;
import models.SubcategoryModel2;
import models.VehicleModel2;

import org.json.JSONObject;

public class ObvaToFragment extends Fragment implements WasteListAdapter.OnItemPickListener {

    /**
     * The view is inflated once and kept, so a later onCreateView returns the same tree with its
     * listeners, lists and picks as they were.
     */
    public View rootView;

    public EditText vehicleEdit;
    public EditText quantityEdit;

    public ImageView headerLogo, backgroundImage, appBarImageOne, appBarImageTwo;

    public AutoCompleteTextView industryActv, processActv, typeActv;
    public ImageView  industryRemove, processRemove, typeRemove, vehicleRemove;

    public RecyclerView searchList;
    public MaterialCardView searchCard;
    public WasteListAdapter listAdapter;

    public ImageView uploadImage;

    public ProgressBar progressBar;

    public EditText wasteNameEdit, totalContainersEdit;
    public ImageView headerImage;

    /**
     * JPEG bytes of the last picked image as Base64 text. An empty value means no image, and both
     * submit branches refuse to send until it is set; Done empties it again.
     */
    public String imageBase64="";

    public MaterialButton submitButton, doneButton;

    public GoogleApiClient googleApiClient;
    /**
     * Server ids of the current picks. Each is set only in onItemPicked and reset to "" by its
     * remove button or by Done. Submit checks these ids rather than the visible text, so typed
     * text that was never picked from the list does not count.
     */
    public String industryId ="", processId = "", typeId ="", vehicleId="";

    //to get the latitude / longitude location
    public FusedLocationProviderClient locationClient;
    /**
     * The coordinates are kept as text, starting at "0". A location reading replaces them, and
     * submit sends whatever they hold when the request builds its parameters.
     */
    public String latitude = "0", longitude = "0";

    /**
     * These four lists are passed by reference to every WasteListAdapter built here. The load
     * methods clear and refill them in place, so the adapter shows new items after
     * notifyDataSetChanged without being handed a new list.
     */
    public List<CategoryModel2> categories = new ArrayList<>();
    public List<IndustryModel2> industries = new ArrayList<>();
    public List<SubcategoryModel2> subcategories = new ArrayList<>();
    public List<VehicleModel2> vehicles = new ArrayList<>();

    /**
     * Becomes true only after a successful non-operator submit. While it is true, pressing the
     * submit button finishes the activity instead of sending; Done sets it back to false.
     */
    public boolean submitted = false;

    /**
     * Set by the location permission callback. It is read only to add a "Grant location
     * permission" toast when a submit fails.
     */
    public boolean locationGranted = false;

    public Spinner stateSpinner, districtSpinner, wasteFormSpinner;
    public List<String> stateNames = new ArrayList<>();
    public List<String> districtNames = new ArrayList<>();
    /**
     * Set by the state and district spinners. Choosing the placeholder row stores "empty".
     * filterList compares an item's own state and district against these values.
     */
    public String selectedState="", selectedDistrict="";
    /**
     * Holds the chosen waste form's label text, such as "Solid", or "" while the placeholder row
     * is selected.
     */
    public String wasteFormId = "";



    //To pick the waste image
    public ActivityResultLauncher<Intent> imagePickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The result or its data is null when nothing was returned, for example after the
                // picker was cancelled. In that case the preview, padding and imageBase64 all stay
                // as they were.
                if (result != null && result.getData() != null) {
                    // 5 dp is scaled by screen density and truncated to whole pixels. For example,
                    // at density 2.625 it gives 13.125, which becomes 13.
                    int pixelsPadding = (int) dpToPixels(5f);
                    uploadImage.setPadding(pixelsPadding, pixelsPadding, pixelsPadding, pixelsPadding);

                    Intent intent = result.getData();
                    Uri imageURI = intent.getData();

                    try {
                        // If decoding or encoding throws, the preview and imageBase64 both keep
                        // the earlier picture.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), imageURI);
                        imageBase64 = bitmapToBase64(bitmap);
                        // The preview is loaded from the URI by Glide, separately from the bitmap
                        // that was just encoded, so the uploaded bytes are the 70-quality JPEG and
                        // not what the preview shows.
                        Glide.with(requireActivity()).load(imageURI).fitCenter().into(uploadImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This guard makes all setup below run once per fragment instance. The loads, spinner
        // setup and listener wiring are not repeated when the view is requested again.
        if(rootView==null) {
            rootView    = inflater.inflate(R.layout.fragment_waste_collection, container, false);

            //location
            locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
            // The permission request starts before any view is looked up. Its callback works only
            // on location state, never on the views found below.
            requestLocationPermission();

            //initialization
            wasteNameEdit = rootView.findViewById(R.id.waste_name);
            wasteFormSpinner = rootView.findViewById(R.id.waste_form);
            totalContainersEdit = rootView.findViewById(R.id.waste_total_containers);
            progressBar = rootView.findViewById(R.id.waste_collection_loading);
            headerLogo = rootView.findViewById(R.id.waste_collection_header_ll_img);
            backgroundImage = rootView.findViewById(R.id.waste_collection_bg_img);
            // weightSpinner is declared further down, next to setupWeightSpinner.
            weightSpinner = rootView.findViewById(R.id.waste_collection_weight_spinner);
            searchCard = rootView.findViewById(R.id.waste_collection_search_card);
            searchList = rootView.findViewById(R.id.waste_collection_search_rv);
            industryRemove = rootView.findViewById(R.id.industry_rmv);
            processRemove = rootView.findViewById(R.id.process_rmv);
            typeRemove = rootView.findViewById(R.id.type_rmv);
            vehicleRemove = rootView.findViewById(R.id.vehicle_rmv);
            uploadImage = rootView.findViewById(R.id.waste_collection_img_upload);

            quantityEdit = rootView.findViewById(R.id.waste_collection_et_quantity);
            stateSpinner = rootView.findViewById(R.id.waste_collection_et_state);
            districtSpinner = rootView.findViewById(R.id.waste_collection_et_district);
            vehicleEdit = rootView.findViewById(R.id.waste_collection_et_vehicle);
            submitButton = rootView.findViewById(R.id.waste_collection_submit_button);
            doneButton = rootView.findViewById(R.id.waste_collection_done_button);

            industryActv = rootView.findViewById(R.id.waste_collection_actv_industry);
            processActv = rootView.findViewById(R.id.waste_collection_actv_process);
            typeActv = rootView.findViewById(R.id.waste_collection_actv_type);

            appBarImageTwo = rootView.findViewById(R.id.waste_collection_appbar_img_2);
            appBarImageOne = rootView.findViewById(R.id.waste_collection_appbar_img_1);

            headerImage = rootView.findViewById(R.id.waste_collection_header_img);

            Glide.with(requireActivity()).load(R.drawable.biohazard_sign).centerCrop().into(headerLogo);
            Glide.with(requireActivity()).load(R.drawable.bg_img_new).centerCrop().into(backgroundImage);

            Glide.with(requireActivity()).load(R.drawable.clean_india_logo).into(appBarImageTwo);

            Glide.with(requireActivity()).load(R.drawable.login_footer_image).centerCrop().into(headerImage);

            // Each load call builds a new adapter over the same four shared lists and replaces the
            // RecyclerView's adapter. The last call, loadCategories, therefore decides which
            // adapter is in place when the view first shows. Each response calls
            // notifyDataSetChanged() on whatever listAdapter holds when it arrives.
            loadStates();
            loadVehicles();
            loadIndustries();
            loadCategories();
            // Both spinners are built after the list loads. Neither one depends on server data.
            setupWeightSpinner();
            setupWasteFormSpinner();

            // The first app bar image closes the host activity, which drops any entry not yet
            // submitted.
            appBarImageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requireActivity().finish();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done starts another entry but keeps the industry, vehicle and waste-name
                    // values. It clears process, type, quantity, image, waste form and containers,
                    // and sets the submit button text back to "Submit".
                    submitted = false;
                    submitButton.setText("Submit");

                    processActv.setFocusable(true);
                    processActv.setFocusableInTouchMode(true);
                    processActv.setText("");
                    processRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    processId = "";
                    // This reloads the process list and makes it the current adapter, so the next
                    // process search filters fresh data.
                    loadCategories();

                    typeActv.setFocusable(true);
                    typeActv.setFocusableInTouchMode(true);
                    typeActv.setText("");
                    typeRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    typeId = "";

                    quantityEdit.setText("");
                    // The placeholder icon replaces the preview. The padding added by the image
                    // callback stays in place.
                    uploadImage.setImageResource(R.drawable.ic_baseline_add_a_photo_24);
                    imageBase64 = "";

                    wasteFormId = "";
                    // The spinner is rebuilt with the placeholder as its first row, so the waste
                    // form has to be chosen again.
                    setupWasteFormSpinner();

                    totalContainersEdit.setText("");
                }
            });

            uploadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storage and camera permissions are requested together. onPermissionsChecked
                    // launches the camera without reading the report, so the camera starts whether
                    // or not each permission was granted.
                    Dexter.withContext(requireContext())
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                    launchCamera();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    // Continuing the request straight away lets the system dialog
                                    // appear without a separate rationale screen.
                                    permissionToken.continuePermissionRequest();
                                }
                            }).check();
                }
            });

            TextView tsdfName = rootView.findViewById(R.id.waste_collection_tsdf_tv);
            // The match ignores case, so "Operator" and "OPERATOR" also choose the operator
            // layout. The same test in submit picks the endpoint and the set of required fields.
            String loginAs = SessionPrefs.getInstance(requireActivity()).getString("loginAs");
            // Only the vehicle field, quantity, weight unit and image stay visible for an
            // operator. These match the fields the operator branch of submit checks.
            if (loginAs.equalsIgnoreCase("operator")){
                industryActv.setVisibility(View.GONE);
                processActv.setVisibility(View.GONE);
                typeActv.setVisibility(View.GONE);
                stateSpinner.setVisibility(View.GONE);
                districtSpinner.setVisibility(View.GONE);
                wasteFormSpinner.setVisibility(View.GONE);
                totalContainersEdit.setVisibility(View.GONE);
                wasteNameEdit.setVisibility(View.GONE);

                tsdfName.setText("Capture vehicle image with vehicle number");
            }else {
                tsdfName.setText("Capture waste image");
            }

            vehicleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!charSequence.toString().isEmpty()){
                        // Each non-empty change filters the vehicle list (mode 3) using the
                        // trimmed text. The following afterTextChanged then shows or hides the
                        // result card.
                        filterList(charSequence.toString().trim(), 3);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().isEmpty()){
                        searchCard.setVisibility(View.GONE);
                    }else {
                        searchCard.setVisibility(View.VISIBLE);
                    }
                }
            });

            vehicleRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vehicleEdit.setFocusable(true);
                    vehicleEdit.setFocusableInTouchMode(true);
                    // setText("") fires the watcher above: onTextChanged skips empty text and
                    // afterTextChanged hides the card. loadVehicles then fetches again and makes
                    // the vehicle list the current adapter.
                    vehicleEdit.setText("");
                    vehicleRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    vehicleId = "";
                    loadVehicles();
                }
            });

            industryActv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!charSequence.toString().isEmpty()){
                        // Industry searches use mode 2 and show the card whenever the text is
                        // non-empty, with no earlier pick needed.
                        filterList(charSequence.toString().trim(), 2);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().isEmpty()){
                        searchCard.setVisibility(View.GONE);
                    }else {
                        searchCard.setVisibility(View.VISIBLE);
                    }
                }
            });

            industryRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    industryActv.setFocusable(true);
                    industryActv.setFocusableInTouchMode(true);
                    industryActv.setText("");
                    industryRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    industryId = "";
                    // The fetch runs again so the list matches the server, and the industry list
                    // becomes the adapter that later filters work on.
                    loadIndustries();
                }
            });

            processActv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!charSequence.toString().isEmpty()){
                        // Until an industry is picked, typing in the process field neither filters
                        // the list nor shows the card. The process list itself does not depend on
                        // the industry.
                        if (!industryId.isEmpty()){
                            filterList(charSequence.toString().trim(), 0);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().isEmpty()){
                        searchCard.setVisibility(View.GONE);
                    }else {
                        if (!industryId.isEmpty()){
                            searchCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            processRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processActv.setFocusable(true);
                    processActv.setFocusableInTouchMode(true);
                    processActv.setText("");
                    processRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    processId = "";
                    // The type belongs to the removed process, so it is cleared with it.
                    typeActv.setFocusable(true);
                    typeActv.setFocusableInTouchMode(true);
                    typeActv.setText("");
                    typeRemove.setVisibility(View.GONE);
                    typeId = "";
                    // Reloading categories makes the process list the current adapter again,
                    // replacing the type list that the removed pick had loaded.
                    loadCategories();
                }
            });

            typeActv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!charSequence.toString().isEmpty()){
                        // Types only filter once a process id is set, because the type list is
                        // loaded for that process in onItemPicked.
                        if (!processId.isEmpty()) {
                            filterList(charSequence.toString().trim(), 1);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().isEmpty()){
                        searchCard.setVisibility(View.GONE);
                    }else {
                        if (!processId.isEmpty()) {
                            searchCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            typeRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    typeActv.setFocusable(true);
                    typeActv.setFocusableInTouchMode(true);
                    typeActv.setText("");
                    typeRemove.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                    typeId = "";
                    // The types are fetched again for the process still picked, and the type list
                    // becomes the current adapter so the next search filters it.
                    loadSubcategories(processId);
                }
            });

        }

        return rootView;
    }


    /**
     * Empties the industry list, installs a new mode-2 adapter over the shared lists, and POSTs
     * the session's tsdf id. Each entry in the response's "data" array becomes one IndustryModel2
     * that carries its state and districts for location filtering.
     */
    public void loadIndustries(){
        //adapter
        industries.clear();
        listAdapter = new WasteListAdapter(requireActivity(), categories, subcategories, industries, vehicles, this, 2);
        searchList.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        searchList.setAdapter(listAdapter);

        //api
        String url = ApiEndpoints.industryList;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Log.i("l_l", "i: "+body);
                try {
                    JSONObject jRoot = new JSONObject(body);
                    // Concatenating with "" turns any JSON value into text. The status must be
                    // exactly "success", and any other value leaves the list empty. A missing key
                    // throws, and the catch keeps whatever entries were added before it.
                    String status = jRoot.get("status")+"";
                    if (status.equals("success")){
                        int dataTotal = jRoot.getJSONArray("data").length();
                        for (int j=0; j<dataTotal; j ++){
                            JSONObject jInnerOne = jRoot.getJSONArray("data").getJSONObject(j);
                            String name = jInnerOne.get("name")+"";
                            String address = jInnerOne.get("address")+"";
                            String state = jInnerOne.get("state")+"";
                            String districts = jInnerOne.get("districts")+"";

                            String id = jInnerOne.get("industry_uniq_id")+"";

                            // The shown name joins name and address with a line break. For
                            // example, name "Alpha" and address "Plot 4" give "Alpha\nPlot 4",
                            // which filterList reduces to "alphaplot 4" because its character
                            // filter drops the line break.
                            industries.add(new IndustryModel2(name +"\n" + address, id, state, districts));
                            // Notifying inside the loop refreshes the list once per added item. It
                            // reaches whichever adapter listAdapter points to at that moment,
                            // which may have been replaced by a later load.
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        // Network errors are ignored, so the list stays empty until the remove button triggers
        // another load.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // tsdf_id comes from the session key "tsfId" and is read each time getParams() runs.
                param.put("tsdf_id", SessionPrefs.getInstance(requireContext()).getString("tsfId"));
                return param;
            }
        };
        RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
    }

    /**
     * Empties the process list, installs a mode-0 adapter and POSTs with no parameters. Each item
     * gets "" for state and district, so filterList matches processes by name only.
     */
    public void loadCategories(){
        //adapter
        categories.clear();
        listAdapter = new WasteListAdapter(requireActivity(), categories, subcategories, industries, vehicles, this, 0);
        searchList.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        searchList.setAdapter(listAdapter);

        //api
        String url = ApiEndpoints.categoryList;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jRoot = new JSONObject(body);
                    String status = jRoot.get("status")+"";
                    if (status.equals("success")){
                        int dataTotal = jRoot.getJSONArray("data").length();
                        for (int j=0; j<dataTotal; j ++){
                            JSONObject jInnerOne = jRoot.getJSONArray("data").getJSONObject(j);
                            String name = jInnerOne.get("name")+"";
                            String id = jInnerOne.get("id")+"";
                            // The empty state and district put this item on filterList's name-only
                            // path.
                            categories.add(new CategoryModel2(name, id, "", ""));
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error){
        };
        RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
    }

    /**
     * Fetches the types of one process. catId is captured when the request is built, so a later
     * pick does not change a request already queued.
     */
    public void loadSubcategories(String catId){
        //adapter
        subcategories.clear();
        listAdapter = new WasteListAdapter(requireActivity(), categories, subcategories, industries, vehicles, this,1);
        searchList.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        searchList.setAdapter(listAdapter);

        //api
        String url = ApiEndpoints.subcategoryList;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jRoot = new JSONObject(body);
                    String status = jRoot.get("status")+"";
                    if (status.equals("success")){
                        int dataTotal = jRoot.getJSONArray("data").length();
                        for (int j=0; j<dataTotal; j ++){
                            JSONObject jInnerOne = jRoot.getJSONArray("data").getJSONObject(j);
                            // The type's display name comes from the "subcategory" key, not from
                            // "name".
                            String name = jInnerOne.get("subcategory")+"";
                            String id = jInnerOne.get("id")+"";
                            subcategories.add(new SubcategoryModel2(name, id, "", ""));
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("cat_id", catId);
                return param;
            }
        };
        RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
    }

    /**
     * Empties the vehicle list, installs a mode-3 adapter and POSTs the session's tsdf id. Each
     * vehicle is listed by its number and picked by its unique id.
     */
    public void loadVehicles(){
        //adapter
        vehicles.clear();
        listAdapter = new WasteListAdapter(requireActivity(), categories, subcategories, industries, vehicles, this, 3);
        searchList.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        searchList.setAdapter(listAdapter);

        //api
        String url = ApiEndpoints.vehicleList;

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Log.i("s_v", body);
                try {
                    JSONObject jRoot = new JSONObject(body);
                    String status = jRoot.get("status")+"";
                    // This status check needs "Success" with a capital S and is case-sensitive. A
                    // reply of "success" leaves the vehicle list empty.
                    if (status.equals("Success")){
                        int dataTotal = jRoot.getJSONArray("data").length();
                        for (int j=0; j<dataTotal; j ++){
                            JSONObject jInnerOne = jRoot.getJSONArray("data").getJSONObject(j);
                            String name = jInnerOne.get("vechical_no")+"";
                            String id = jInnerOne.get("vechical_uniq_id")+"";
                            vehicles.add(new VehicleModel2(name, id, "", ""));
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("tsdf_id", SessionPrefs.getInstance(requireContext()).getString("tsfId"));
                return param;
            }
        };
        RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
    }

    /**
     * Validates the visible fields for the logged-in role, blocks touches, and POSTs one request.
     * While submitted is true it finishes the activity instead. The first failing check shows a
     * toast and returns without sending anything.
     */
    public void submit(){

        if (!submitted) {
            String loginAs = SessionPrefs.getInstance(requireActivity()).getString("loginAs");

            if (loginAs.equalsIgnoreCase("operator")) {
                String vehicleNum = vehicleEdit.getText().toString().trim();
                String quantity = quantityEdit.getText().toString().trim();
                // Both the typed number and a picked id are required, so a number typed without
                // choosing it from the list is refused with the same toast.
                if (vehicleNum.isEmpty() || vehicleId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty vehicle number", Toast.LENGTH_SHORT).show();
                } else if (quantity.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty quantity", Toast.LENGTH_SHORT).show();
                } else if (imageBase64.isEmpty()) {
                    Toast.makeText(requireActivity(), "Insert image", Toast.LENGTH_SHORT).show();
                } else {
                    //make request
                    progressBar.setVisibility(View.VISIBLE);
                    //block touches while the request runs
                    requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // The touch-blocking flag set above is cleared in all four outcomes below:
                    // success, a non-success status, an unparsable body and a network error,
                    // unless the screen is already gone. Any added exit path has to clear it too,
                    // or the window keeps ignoring touches.
                    String url = ApiEndpoints.operatorSubmit;
                    // The date uses local time, with a four-digit year and a two-digit month and
                    // day joined by hyphens.
                    String today = DateFormat.format(
                            "yyyy-MM-dd", new Date().getTime()).toString();

                    Response.Listener<String> response = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String body) {
                            if (!isAdded()) return; // back closed the screen while the request ran
                            Log.i("res_p", body);

                            try {
                                JSONObject jRoot = new JSONObject(body);
                                String status = jRoot.get("status")+"";
                                // This status check ignores case, unlike the list loads. Success
                                // for an operator closes the screen, so there is no Done step.
                                if (status.equalsIgnoreCase("success")){
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(requireContext(), "Submitted", Toast.LENGTH_SHORT).show();
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    requireActivity().finish();
                                }else {
                                    Log.i("res_p", body);

                                    progressBar.setVisibility(View.GONE);
                                    // The permission toast is added to the "Try again" toast; the
                                    // request is sent whether or not location was granted.
                                    if (!locationGranted){
                                        Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                                    }
                                    Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                }
                            }catch (Exception e){

                                Log.i("res_p", ""+e.getMessage());

                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                if (!locationGranted){
                                    Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                                }
                                Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            }

                        }
                    };

                    Response.ErrorListener error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (!isAdded()) return; // back closed the screen while the request ran
                            Log.i("res_p", ""+volleyError.getMessage());


                            progressBar.setVisibility(View.GONE);
                            if (!locationGranted){
                                Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    };

                    StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error) {

                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            return super.getBody();
                        }

                        // vehicleId, imageBase64, latitude and longitude are read from the fields
                        // when getParams() runs, not when Submit was pressed. quantity and today
                        // were fixed as locals above.
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> param = new HashMap<>();
                            // vehicleId is set only by picking from the vehicle list; the check
                            // above asks for a pick when the number was only typed.
                            param.put("vechical_uniq_id", vehicleId);
                            // The operator endpoint takes the session id under "tsdf_id", while
                            // the supervisor endpoint below takes it under "tsdf_uniq_id".
                            param.put("tsdf_id", SessionPrefs.getInstance(requireContext()).getString("tsfId"));
                            param.put("weight", quantity);

                            param.put("image", imageBase64);

                            param.put("latitude", latitude);
                            param.put("longitude", longitude);
                            param.put("date", today);
                            // The operator's user id is read from the session when the parameters
                            // are built.
                            param.put("operator_id", SessionPrefs.getInstance(requireContext()).getString("userId"));
                            return param;
                        }
                    };
                    // Each attempt may take up to 30 seconds, with Volley's default retry count
                    // and backoff multiplier. The progress bar and touch block stay until the
                    // final outcome arrives.
                    apiRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
                }
            }
            else {

                // The non-operator path checks eight fields in order: industry, process, type,
                // vehicle, quantity, image, containers and waste form. The waste name is read but
                // not checked.
                String vehicleNum = vehicleEdit.getText().toString().trim();
                String quantity = quantityEdit.getText().toString().trim();
                String total_containers = totalContainersEdit.getText().toString().trim();
                String wasteName = wasteNameEdit.getText().toString().trim();

                if (industryId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Select industry", Toast.LENGTH_SHORT).show();
                } else if (processId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Select process", Toast.LENGTH_SHORT).show();
                } else if (typeId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Select type", Toast.LENGTH_SHORT).show();
                } else if (vehicleNum.isEmpty() || vehicleId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty vehicle number", Toast.LENGTH_SHORT).show();
                } else if (quantity.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty quantity", Toast.LENGTH_SHORT).show();
                } else if (imageBase64.isEmpty()) {
                    Toast.makeText(requireActivity(), "Insert image", Toast.LENGTH_SHORT).show();
                } else if (total_containers.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty container/bag field", Toast.LENGTH_SHORT).show();
                } else if (wasteFormId.isEmpty()) {
                    Toast.makeText(requireActivity(), "Empty waste form field", Toast.LENGTH_SHORT).show();
                } else {
                    //make request
                    progressBar.setVisibility(View.VISIBLE);
                    //block touches while the request runs
                    requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // As in the operator branch, each of the four outcomes below clears
                    // FLAG_NOT_TOUCHABLE and hides the progress bar while the screen is shown.
                    String url = ApiEndpoints.supervisorSubmit;
                    // One timestamp feeds both strings so the date and time agree. "hh:mm a" gives
                    // a 12-hour clock with a marker, so 14:05 becomes "02:05 PM".
                    long currentTime = new Date().getTime();
                    String date = DateFormat.format(
                            "yyyy-MM-dd", currentTime).toString();
                    String time = DateFormat.format(
                            "hh:mm a", currentTime).toString();


                    Response.Listener<String> response = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String body) {
                            if (!isAdded()) return; // back closed the screen while the request ran
                            try {
                                JSONObject jRoot = new JSONObject(body);
                                String status = jRoot.get("status")+"";
                                if (status.equalsIgnoreCase("success")){
                                    progressBar.setVisibility(View.GONE);
                                    // After success the screen stays open. The button now reads
                                    // "Done" and the next press finishes the activity through
                                    // submitted, while doneButton offers another entry instead.
                                    submitButton.setText("Done");
                                    submitted = true;
                                    doneButton.setVisibility(View.VISIBLE);

                                    Toast.makeText(requireContext(), "Submitted", Toast.LENGTH_SHORT).show();
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }else {
                                    Log.i("res_p", body);

                                    progressBar.setVisibility(View.GONE);
                                    if (!locationGranted){
                                        Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                                    }
                                    Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                if (!locationGranted){
                                    Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                                }
                                Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }

                        }
                    };

                    Response.ErrorListener error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (!isAdded()) return; // back closed the screen while the request ran
                            progressBar.setVisibility(View.GONE);
                            if (!locationGranted){
                                Toast.makeText(requireContext(), "Grant location permission", Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(requireContext(), "Try again", Toast.LENGTH_SHORT).show();
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    };

                    StringRequest apiRequest = new StringRequest(Request.Method.POST, url, response, error) {

                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> param = new HashMap<>();
                            param.put("vechical_uniq_id", vehicleId);
                            param.put("industry_uniq_id", industryId);
                            // The process id goes out as "cat_id" and the type id as "subcat_id",
                            // the same names the list loads use.
                            param.put("cat_id", processId);
                            param.put("subcat_id", typeId);
                            param.put("tsdf_uniq_id", SessionPrefs.getInstance(requireContext()).getString("tsfId"));
                            param.put("qty", quantity);

                            param.put("image", imageBase64);

                            param.put("latitude", latitude);
                            param.put("longitude", longitude);
                            param.put("date", date);
                            param.put("time", time);
                            // The session user id is sent under "supervisor_name".
                            param.put("supervisor_name", SessionPrefs.getInstance(requireContext()).getString("userId"));

                            //total container
                            param.put("total_containers", total_containers);

                            //waste form
                            param.put("waste_form", wasteFormId);

                            //Waste form name
                            param.put("waste_form_name", wasteName);
                            return param;
                        }
                    };
                    // Same timeout and retry settings as the operator request.
                    apiRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestQueueProvider.getInstance(requireActivity()).addToRequestQueue(apiRequest);
                }
            }

        }else {
            // Reached only after a successful non-operator submit, when the button reads "Done".
            requireActivity().finish();
        }
    }

    /**
     * Builds the capture Intent through the options object with the arguments shown and launches
     * it through imagePickLauncher. The picked image then comes back to that launcher's callback
     * at the top of the class.
     */
    public void launchCamera(){
        p2.a_2.a_3 options = p2.a_2.a(requireActivity());
        options.d(1280, 720, false);
        options.a();
        Intent intent = options.b();
        imagePickLauncher.launch(intent);
    }

    /**
     * Compresses at JPEG quality 70 into memory and encodes the bytes. Base64.DEFAULT breaks the
     * output into lines of 76 characters, and those line breaks are part of the text sent as
     * "image".
     */
    public final String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Multiplies dp by the display density. For example, 5 dp at density 2.0 gives 10.0 pixels.
     */
    public float dpToPixels(final Float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, requireActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onItemPicked(String name, String id, int mode) {
        Log.i("s_s", "selected" + mode);
        switch (mode) {
            case 0:
                processId = id;
                // setText fires the field's TextWatcher, which shows the search card again, so
                // hiding the card has to come after this call.
                processActv.setText(name);
                // Turning off focus locks the field, so the picked text cannot be edited until the
                // remove button restores focus.
                processActv.setFocusable(false);
                processActv.setFocusableInTouchMode(false);
                processRemove.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
                // Loading the process's types replaces the adapter, so the next type search
                // filters the list for this process.
                loadSubcategories(id);

                break;
            case 1:
                typeId = id;
                typeActv.setText(name);
                typeActv.setFocusable(false);
                typeActv.setFocusableInTouchMode(false);
                typeRemove.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);

                break;
            case 2:
                Log.i("s_s", "selected inside");
                industryId = id;
                industryActv.setText(name);
                industryActv.setFocusable(false);
                industryActv.setFocusableInTouchMode(false);
                industryRemove.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
                // An industry pick loads nothing further. It only unlocks process searching
                // through industryId.
                break;
            case 3:
                Log.i("s_s", "selected inside");
                vehicleId = id;
                // For a vehicle, the shown number is the list name and vehicleId is what gets
                // submitted.
                vehicleEdit.setText(name);
                vehicleEdit.setFocusable(false);
                vehicleEdit.setFocusableInTouchMode(false);
                vehicleRemove.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Filters one of the shared lists by a substring and passes the matches to the current
     * adapter. Each name has every character other than ASCII letters, digits and spaces removed
     * and is lowercased before matching, while the typed text is only lowercased.
     */
    public void filterList(String text, int mode){
        switch (mode){
            //0: Process, 1: Type, 2: Industry, 3: Vehicle
            case 0:
                List<CategoryModel> fCat  = new ArrayList<>();

                for (CategoryModel2 c : categories) {
                    // For example, "Used Oil (5.1)" becomes "used oil 51". Typing "oil 5" matches
                    // it, but typing "5.1" does not, because the typed dot is kept.
                    String n = c.getName().replaceAll("[^a-zA-Z0-9 ]", "").trim().toLowerCase();
                    // Items without a state or district match on name alone. Otherwise the item's
                    // state and district text must also contain the spinner choices; before any
                    // choice they hold "", which every string contains.
                    if (c.getState().isEmpty() || c.getDistrict().isEmpty()){
                        if (n.toLowerCase().contains(text.toLowerCase())) {
                            fCat.add(c);
                        }
                    }else {
                        if (n.toLowerCase().contains(text.toLowerCase()) && c.getState().contains(selectedState)
                                && c.getDistrict().contains(selectedDistrict)) {
                            fCat.add(c);
                        }
                    }

                }

                // The *2 items go into lists of their base model types. The adapter receives them
                // as they are.
                listAdapter.updateCategories(fCat, 0);

                break;
            case 1:
                List<SubcategoryModel> fSubCat  = new ArrayList<>();

                for (SubcategoryModel2 c : subcategories) {
                    String n = c.getName().replaceAll("[^a-zA-Z0-9 ]", "").trim().toLowerCase();

                    if (c.getState().isEmpty() || c.getDistrict().isEmpty()){
                        if (n.toLowerCase().contains(text.toLowerCase())) {
                            fSubCat.add(c);
                        }
                    }else {
                        if (n.toLowerCase().contains(text.toLowerCase()) && c.getState().contains(selectedState)
                                && c.getDistrict().contains(selectedDistrict)) {
                            fSubCat.add(c);
                        }
                    }
                }
                // Types are filtered with the same name and location rules as processes.
                listAdapter.updateSubcategories(fSubCat, 1);

                break;

            case 2:
                List<IndustryModel> fIn  = new ArrayList<>();

                for (IndustryModel2 c : industries) {
                    String n = c.getName().replaceAll("[^a-zA-Z0-9 ]", "").trim().toLowerCase();

                    if (c.getState().isEmpty() || c.getDistrict().isEmpty()){
                        if (n.toLowerCase().contains(text.toLowerCase())) {
                            fIn.add(c);
                        }
                    }else {
                        if (n.toLowerCase().contains(text.toLowerCase()) && c.getState().contains(selectedState)
                                && c.getDistrict().contains(selectedDistrict)) {
                            fIn.add(c);
                        }
                    }

                }

                // Industries carry state and districts from the server, so they are the items that
                // take the location branch when those values are non-empty.
                listAdapter.updateIndustries(fIn, 2);

                break;
            case 3:
                List<VehicleModel> fVe  = new ArrayList<>();

                for (VehicleModel2 c : vehicles) {
                    String n = c.getName().replaceAll("[^a-zA-Z0-9 ]", "").trim().toLowerCase();

                    if (c.getState().isEmpty() || c.getDistrict().isEmpty()){
                        if (n.toLowerCase().contains(text.toLowerCase())) {
                            fVe.add(c);
                        }
                    }else {
                        if (n.toLowerCase().contains(text.toLowerCase()) && c.getState().contains(selectedState)
                                && c.getDistrict().contains(selectedDistrict)) {
                            fVe.add(c);
                        }
                    }

                }

                // Vehicles are created with empty state and district, so they always match on name
                // alone.
                listAdapter.updateVehicles(fVe, 3);

                break;
        }

    }

    /**
     * The weight spinner offers only "Kg". Its selection is stored nowhere, and submit does not
     * read it.
     */
    public Spinner weightSpinner;
    public void setupWeightSpinner(){
        String [] weight = {
                "Kg"
        };

        // Apply the adapter to the spinner
        ArrayAdapter adapter = new ArrayAdapter<>(
                requireActivity(), android.R.layout.simple_spinner_item, weight);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(adapter);

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Asks for fine and coarse location together. Only when both are granted does it start
     * fetchLocation and set locationGranted; otherwise locationGranted becomes false and the
     * coordinates keep their current values.
     */
    public void requestLocationPermission() {
        Dexter.withContext(requireActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .withListener(new MultiplePermissionsListener()
                {
                    @SuppressLint("MissingPermission")
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        if (report.areAllPermissionsGranted()) {

                            fetchLocation();
                            locationGranted = true;

                        } else {

                            locationGranted = false;

                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void fetchLocation(){
        // The client is built only once. Later calls, such as the one after each onResume(), do nothing,
        // so a fetch that produced no location is not retried.
        if (googleApiClient == null) {
            GoogleApiClient.Builder clientBuilder =
                    new GoogleApiClient.Builder(requireActivity());
            clientBuilder.addApi(LocationServices.API);
            clientBuilder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {

                }

                @Override
                public void onConnectionSuspended(int cause) {

                }
            });
            clientBuilder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {

                }
            });
            googleApiClient = clientBuilder.build();

            // The connection is asynchronous. The settings check below is issued on this client
            // without waiting in this method for onConnected.
            googleApiClient.connect();


            // The interval values shape only the settings check. The coordinates come from the
            // single getCurrentLocation call on success, and no repeating updates are requested.
            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30000L);
            locationRequest.setFastestInterval(5000L);
            final LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            // setAlwaysShow(true) asks for the settings prompt to be shown even when location is
            // already partly on.
            settingsRequestBuilder.setAlwaysShow(true);
            final PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi
                    .checkLocationSettings(googleApiClient, settingsRequestBuilder.build());

            pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult
                            .getStatus();
                    switch (status.getStatusCode()) {
                        // When settings allow it, one high-accuracy reading is requested. A null
                        // result leaves the previous coordinates, which are "0" until a reading
                        // arrives.
                        case LocationSettingsStatusCodes.SUCCESS: {

                            locationClient
                                    .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                                        @Override
                                        public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                                            return null;
                                        }

                                    })
                                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                                        @Override
                                        public void onSuccess(Location location) {
                                            if (location != null) {
                                                // The doubles are stored as their Java text form,
                                                // which is what submit sends as latitude and
                                                // longitude.
                                                latitude = location.getLatitude() + "";
                                                longitude = location.getLongitude() + "";
                                            }

                                        }
                                    });


                            break;
                        }
                        // The prompt's result goes to the host activity under request code 1000.
                        // Because googleApiClient is already set, no reading is taken here after
                        // the user turns location on.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                            //location settings are off: ask the user to turn them on
                            try {
                                status.startResolutionForResult(requireActivity(), 1000);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume() call repeats the permission check. The null check in fetchLocation keeps this
        // from building a second client.
        requestLocationPermission();
    }

    /**
     * Fills the state spinner from the bundled JSON asset, with "Select state" as row 0. Each
     * state choice rebuilds the district spinner from the same parsed object, so the asset is read
     * only once.
     */
    public void loadStates(){
        stateNames.add("Select state");

        try {
            // If reading or parsing fails, control jumps to the outer catch before the state
            // adapter is set, and the state spinner stays empty.
            JSONObject jRaw = new JSONObject(readStateJson());

            int dataSize = jRaw.getJSONArray("states").length();
            for (int j=0; j<dataSize; j++){
                JSONObject jInner = jRaw.getJSONArray("states").getJSONObject(j);
                String state = jInner.get("state")+"";
                stateNames.add(state.trim());
            }

            // Apply the adapter to the spinner
            ArrayAdapter adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, stateNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(adapter);

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // The district list is rebuilt on every state choice: cleared, the placeholder
                    // added, then the matching state's districts appended, and a new adapter
                    // installed.
                    districtNames.clear();
                    if (i != 0){
                        selectedState = stateNames.get(i);
                    }else {
                        // "empty" matches no state name in the loop below, so choosing the
                        // placeholder leaves only "Select district" in the district list.
                        selectedState = "empty";
                    }

                    districtNames.add("Select district");

                    try {
                        for (int q=0; q<dataSize; q++){
                            JSONObject j = jRaw.getJSONArray("states").getJSONObject(q);

                            Log.i("s_ss", "s: " + selectedState);
                            Log.i("s_ss", "j: " + j.get("state").toString().trim());

                            // Matching trims both sides and ignores case, and the loop stops at
                            // the first matching state.
                            if (j.get("state").toString().trim().equalsIgnoreCase(selectedState.trim())){
                                Log.i("s_ss", "e: " + j.get("state").toString().trim() + "=" + selectedState);

                                int innerDataSize = j.getJSONArray("districts").length();
                                for (int o=0; o<innerDataSize; o ++){
                                    districtNames.add(j.getJSONArray("districts").get(o).toString().trim());
                                }
                                break;
                            }
                        }

                        ArrayAdapter districtAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, districtNames);
                        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        districtSpinner.setAdapter(districtAdapter);

                        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int ii, long l) {
                                if (ii != 0){
                                    selectedDistrict = districtNames.get(ii);
                                }else {
                                    // Choosing the district placeholder stores "empty", as the
                                    // state spinner does.
                                    selectedDistrict = "empty";
                                }
                                Log.i("s_ss", "d: " + selectedDistrict);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }catch (Exception er){
            er.printStackTrace();
        }

    }

    /**
     * Reads the asset in one pass into a buffer sized by available() and decodes it as UTF-8. On
     * an IOException it returns null.
     */
    public String readStateJson(){
        String json = null;
        try {

            InputStream is = requireActivity().getAssets().open("state_district.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return json;

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds eight rows, with the placeholder at position 0. The chosen label itself is stored as
     * wasteFormId, so position 3 gives "Sludge", and that text is sent as "waste_form".
     */
    public void setupWasteFormSpinner(){
        List<String> wasteForm = new ArrayList<>();
        wasteForm.add("Select waste form");
        wasteForm.add("Solid");
        wasteForm.add("Semi-Solid");
        wasteForm.add("Sludge");
        wasteForm.add("Oily");
        wasteForm.add("Tarry");
        wasteForm.add("Slurry");
        wasteForm.add("Liquid");

        // Apply the adapter to the spinner
        ArrayAdapter adapter = new ArrayAdapter<>(
                requireActivity(), android.R.layout.simple_spinner_item, wasteForm);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wasteFormSpinner.setAdapter(adapter);

        wasteFormSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    // Position 0 empties the id, so submit's waste form check refuses the
                    // placeholder.
                    wasteFormId = "";
                }else {
                    wasteFormId = wasteForm.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
