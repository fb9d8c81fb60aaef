/*
 * Shows one hospitalization record: each text row appears only when its value is non-blank,
 * attachments become a thumbnail strip, and a change-history list is fetched after every bind. A
 * serialized model in the arguments is drawn at once in onActivityCreated and then refreshed from
 * the server; with only an id argument the rows stay as laid out until the server reply lands.
 * init must run before any setValues call, since setValues writes into the views and the history
 * controller that init creates. Editing opens the add screen for a result, redraws from the
 * returned model and then reloads from the server without the progress flag.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachmentModel;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.AddHospitalizationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationDetailResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;
import com.privonex.health.hppatient.modules.myphr.service.HospitalizationService.HospitalizationService;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;
import java.util.List;

public class HospitalizationDetailFragment extends Fragment {
    /**
     * Key for the serialized record in the arguments; onActivityResult also reads the edited
     * record back from the result under this same key.
     */
    public static final String ARGUMENT_HOSPITALIZATION_MODEL = "HOSPITALIZATION_MODEL";
    /**
     * Key for the record id in the arguments; a model passed under the other key overrides it.
     */
    public static final String ARGUMENT_HOSPITALIZATION_ID = "HOSPITALIZATION_ID";
    private final String TAG = "HospitalizationDetailFragment";
    /**
     * Matched in onActivityResult so that only results from the edit screen trigger a redraw and
     * reload.
     */
    private final int REQUEST_EDIT_HOSPITALISATION = 1109;

    private HorizontalListView horizontalListView;

    //    this view's
    private TextViewBase lblName, lblAdmissionDate, lblDischargeDate, lblDoctorName, lblReason, lblAttachments;
    /**
     * Row containers that setValues switches between VISIBLE and GONE; lytBaseHistory stays GONE
     * until a live history reply reports at least one item.
     */
    private View lytBaseName, lytBaseAdmissionDate, lytBaseDischargeDate, lytBaseDoctorName, lytBaseReason, lytBaseAttachments, lytBaseHistory;
    /**
     * Created over historyBase in init; it parses the history response, fills that view and
     * returns the item count.
     */
    private PHRHistoryController historyController;
    private View historyBase;
    private RelativeLayout attachmentBase;

    /**
     * Current record, or null until the arguments or a server reply supply one; it is what
     * editHospitalization hands to the edit screen.
     */
    private HospitalizationModel hospital;

    /**
     * Used for the detail request, the history query and every attachment link; when the model
     * argument is present, the model's own id replaces the id argument.
     */
    private String hospitalizationId;
    /**
     * Refilled on each setValues call whose record has attachments.
     */
    private List<Attachments> attachments;


    /**
     * A null record or a null flag counts as deletable; otherwise the record's own flag is
     * returned.
     */
    private boolean getCanDelete(HospitalizationModel hospitalization) {
        if (hospitalization != null && hospitalization.getCanDelete() != null) {
            return hospitalization.getCanDelete();
        }
        return true;
    }


    private void getHistoryList() {
        // The query fixes itemType at 17 and adds the auth token and the record id; a null
        // hospitalizationId is appended as the text "null" by string concatenation.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=17&" + "token=" + AppPreference.getAuthToken(getContext()) + "&" + "itemId=" + hospitalizationId;
        // The host activity is cast to BaseActivity for its progress layout, so hosting this
        // fragment in any other activity throws ClassCastException.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());
        // The auth token is left out of the logged URL
        print.v("HospitalizationDetailFragment", "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=17&" + "itemId=" + hospitalizationId);
        // Only the live reply updates the screen; cached replies are just logged, so the history
        // section stays hidden until the network answers.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("ResponseFromCache ", response, TAG);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("ResponseFromLive ", response, TAG);
                int count = historyController.parseResponseForGetHistoryForPHRItem(response);
                // A count of zero keeps the whole history section hidden rather than showing an
                // empty list.
                lytBaseHistory.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });

    }


    /**
     * isIncludeProgress is passed straight to the service: true on the first load, false on the
     * reload after an edit.
     */
    private void getPatientHospitalization(boolean isIncludeProgress) {
        HospitalizationService.getInstance().getPatientHospitalizationDetail((BaseActivity) getActivity(), hospitalizationId, isIncludeProgress, new HospitalizationService.ServiceListener<GetPatientHospitalizationDetailResponseModel>() {
            @Override
            public void serviceSuccess(GetPatientHospitalizationDetailResponseModel response) {
                // The reply can arrive after the user has left, so binding is skipped once the
                // activity is gone or destroyed.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // A reply without a record keeps the values already shown, such as those drawn
                    // from the argument model.
                    if (response.getHospitalization() != null) {
                        hospital = response.getHospitalization();
                        setValues(hospital);
                    }
                }
            }

            @Override
            public void serviceFailed() {
            }
        });
    }


    /**
     * Binds every view used by setValues and builds a fresh attachment list and history
     * controller, so it has to run before the first setValues.
     */
    private void init(View rootView) {
        lytBaseName = rootView.findViewById(R.id.lytBaseName);
        lytBaseReason = rootView.findViewById(R.id.lytBaseReason);
        lytBaseHistory = rootView.findViewById(R.id.lytBaseHistory);
        lytBaseDoctorName = rootView.findViewById(R.id.lytBaseDoctorName);
        lytBaseAttachments = rootView.findViewById(R.id.lytBaseAttachments);
        lytBaseAdmissionDate = rootView.findViewById(R.id.lytBaseAdmissionDate);
        lytBaseDischargeDate = rootView.findViewById(R.id.lytBaseDischargeDate);
        historyBase = rootView.findViewById(R.id.historyBase);

        lblName = (TextViewBase) rootView.findViewById(R.id.lblName);
        lblDoctorName = (TextViewBase) rootView.findViewById(R.id.lblDoctorName);
        lblReason = (TextViewBase) rootView.findViewById(R.id.lblReason);
        lblAdmissionDate = (TextViewBase) rootView.findViewById(R.id.lblAdmissionDate);
        lblDischargeDate = (TextViewBase) rootView.findViewById(R.id.lblDischargeDate);
        lblAttachments = (TextViewBase) rootView.findViewById(R.id.lblAttachments);
        horizontalListView = (HorizontalListView) rootView.findViewById(R.id.horizontalListView);
        attachmentBase = (RelativeLayout) rootView.findViewById(R.id.attachmentBase);

        attachments = new ArrayList<>();
        historyController = new PHRHistoryController(historyBase);

        // Hidden until a live history reply reports at least one item.
        lytBaseHistory.setVisibility(View.GONE);

    }


    /**
     * Each attachment gets a slot one tenth of the display width, and the strip is 11% of that
     * width tall; on a 1080-pixel-wide display three attachments give a width of 324 and a height
     * of 118, because 118.8 is truncated.
     */
    private void setImageOnList(ArrayList<Attachments> list, HorizontalListView customListImages, BaseActivity activity) {
        DisplayManager displayManager = new DisplayManager(activity);
        customListImages.getLayoutParams().width = (int) ((displayManager.getDisplayWidth() * 0.1) * list.size());
        customListImages.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.11);
        customListImages.setAdapter(new FileAttachmentsAdapter(activity, customListImages, list));
    }


    /**
     * Each text row is shown only when its value is non-null and non-blank after trimming; only
     * the hospital name is shown trimmed, the other values are shown as received. Every call ends
     * with a history fetch, so a first open with a model argument fetches history twice, once for
     * the argument and once for the server reply.
     */
    private void setValues(HospitalizationModel hospital) {
        if (hospital == null) return;
        if (getActivity() != null && !getActivity().isDestroyed()) {
            boolean isDetailActivity = getActivity() instanceof HospitalizationDetailActivity;
        }

        if (hospital.getHospitalName() != null && !hospital.getHospitalName().trim().isEmpty()) {
            lytBaseName.setVisibility(View.VISIBLE);
            lblName.setText(hospital.getHospitalName().trim());
        } else {
            lytBaseName.setVisibility(View.GONE);
        }

        if (hospital.getFormattedStartDate() != null && !hospital.getFormattedStartDate().trim().isEmpty()) {
            lytBaseAdmissionDate.setVisibility(View.VISIBLE);
            lblAdmissionDate.setText(hospital.getFormattedStartDate());
        } else {
            lytBaseAdmissionDate.setVisibility(View.GONE);
        }

        if (hospital.getFormattedEndDate() != null && !hospital.getFormattedEndDate().trim().isEmpty()) {
            lytBaseDischargeDate.setVisibility(View.VISIBLE);
            lblDischargeDate.setText(hospital.getFormattedEndDate());
        } else {
            lytBaseDischargeDate.setVisibility(View.GONE);
        }

        if (hospital.getDoctorName() != null && !hospital.getDoctorName().trim().isEmpty()) {
            lytBaseDoctorName.setVisibility(View.VISIBLE);
            lblDoctorName.setText(hospital.getDoctorName());
        } else {
            lytBaseDoctorName.setVisibility(View.GONE);
        }
        if (hospital.getReason() != null && !hospital.getReason().trim().isEmpty()) {
            lytBaseReason.setVisibility(View.VISIBLE);
            lblReason.setText(hospital.getReason());
        } else {
            lytBaseReason.setVisibility(View.GONE);
        }
        print.v("VALUE", "06Jan2018  If ");
        if (hospital.getAttachments() != null && !hospital.getAttachments().isEmpty()) {
            print.v("VALUE", "06Jan2018  If hospital.getAttachments()");

            lytBaseAttachments.setVisibility(View.VISIBLE);
            // Exactly one attachment picks the singular label; two or more pick the plural.
            lblAttachments.setText(hospital.getAttachments().size() == 1 ? R.string.hospitalization_detail_attachment_label_singular : R.string.hospitalization_detail_attachment_label_plural);

            // The field list is cleared and then refilled from a local final list, which the click
            // listener below captures as the set of attachments it opens.
            this.attachments.clear();
            final ArrayList<Attachments> attachments = new ArrayList<>();
            for (AttachmentModel attachment : hospital.getAttachments()) {
                Attachments hospitalAttachments = new Attachments();
                hospitalAttachments.setId(attachment.getId());
                hospitalAttachments.setTitle(attachment.getTitle());
                // Each URL is built from the attachment's link, the record id, the attachment id
                // and the "PHR" tag.
                hospitalAttachments.setUrl(Utils.attachmentLink(getActivity(), attachment.getAttachmentLink(), hospitalizationId, attachment.getId(), "PHR"));
                attachments.add(hospitalAttachments);
                print.v("VALUE", "06Jan2018  attachment ID " + attachment.getId());

            }
            this.attachments.addAll(attachments);
            setImageOnList(attachments, horizontalListView, ((BaseActivity) getActivity()));
            // Tapping the strip opens the attachment viewer on the list from this bind; a later
            // bind replaces this listener.
            attachmentBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.attachmentDetail(getActivity(), attachments, getActivity().getString(R.string.hospitalization_list_title));
                }
            });
        } else {
            // Only the row is hidden here; the field list keeps its previous entries.
            lytBaseAttachments.setVisibility(View.GONE);
        }
        // Refetches history after each bind so that an edit shows up in the change list.
        getHistoryList();
    }


    /**
     * hospital is null when the fragment was opened with only an id argument and the record has
     * not loaded yet.
     */
    public void editHospitalization() {
        // The record goes out under the "HOSPITALIZATION" key, while the edited record is expected
        // back under ARGUMENT_HOSPITALIZATION_MODEL.
        Intent intent = new Intent(getActivity(), AddHospitalizationActivity.class);
        intent.putExtra("HOSPITALIZATION", hospital);
        startActivityForResult(intent, REQUEST_EDIT_HOSPITALISATION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_hospitalization_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here so that they exist before onActivityCreated draws any argument
        // model.
        init(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id is read first; a HospitalizationModel under the model key then replaces both the
        // record and the id.
        if (getArguments() != null) {
            hospitalizationId = getArguments().getString(ARGUMENT_HOSPITALIZATION_ID);
            if (getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL) != null && getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL) instanceof HospitalizationModel) {
                hospital = (HospitalizationModel) getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL);
                hospitalizationId = hospital.getHospitalizationId();
            }
        }
        // Drawing the passed model right away shows the data without waiting for the network; the
        // server reply then redraws over it.
        if (hospital != null) setValues(hospital);
        // Runs with the progress flag even when a model was passed in, so the shown values are
        // always refreshed from the server.
        getPatientHospitalization(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled edit or any other request code leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT_HOSPITALISATION) {
                // When the edit screen returns the record, it is drawn at once; without it the
                // screen waits for the reload below.
                if (intent != null && intent.getExtras() != null && intent.getSerializableExtra(ARGUMENT_HOSPITALIZATION_MODEL) instanceof HospitalizationModel) {
                    hospital = (HospitalizationModel) intent.getSerializableExtra(ARGUMENT_HOSPITALIZATION_MODEL);
                    setValues(hospital);
                }
                // Reloads from the server whether or not the result carried a record, without the
                // progress flag.
                getPatientHospitalization(false);
            }
        }
    }
}
