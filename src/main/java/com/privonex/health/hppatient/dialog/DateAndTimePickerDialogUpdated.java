/*
 * Shows a no-title, non-cancelable reschedule dialog where a date is picked through a tappable
 * calendar area and a time slot is chosen from a dropdown loaded from the server. A constructor
 * stores the model, the activity and appointmentType. onCreate then finds the views and copies the
 * service, branch, employee and organization ids out of whichever model matches the type. Clicks
 * go to DatePickerClickListener, UpdatedDateTimeDismissListener and SaveConsultationClickListener,
 * each of which receives this dialog. fetchTimeSlots is static and works on the dialog passed in,
 * so it must follow onCreate, and it uses that dialog's current selectedDate.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

import dialogs.DatePickerClickListener;
import dialogs.SaveConsultationClickListener;
import dialogs.TimeSlotResponseListener;
import dialogs.UpdatedDateTimeDismissListener;

public class DateAndTimePickerDialogUpdated extends Dialog {
    public FloatingEditText rescheduledDateText,timeSlotLabel;
    public TextViewBase errorMessageLabel;
    public DialogOkCancelTextView cancelButton,okButton;
    public OnSaveListener saveListener;
    public DropDownView timeSlotDropDown;
    public static final int DEFAULT_INDEX=0;

    public RelativeLayout calendarLayout;

    /**
     * The date fetchTimeSlots sends as both startDate and endDate; while it is empty, both
     * parameters go out blank.
     */
    public String selectedDate="";
    public String slotTime="";
    public Activity activity;
    public View dialogView;
    public ListModel listModel;
    public AppointmentsModel appointmentModel=null;
    /**
     * The ids default to empty strings and stay that way when appointmentType matches neither
     * branch in onCreate.
     */
    public String serviceId="";
    public String branchId="";
    public String employeeId="";
    public String organizationId="";
    /**
     * Must be non-null before onCreate, which calls equals on it.
     */
    public String appointmentType;
    public SquareEditText notesEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reschedule_consultation_layout_updated);
        setCancelable(false);
        calendarLayout=(RelativeLayout)findViewById(R.id.calanderView);
        rescheduledDateText =(FloatingEditText)findViewById(R.id.rescheduledDateText);
        errorMessageLabel=(TextViewBase)findViewById(R.id.textViewErrorMessageTimeSlot);
        timeSlotLabel=(FloatingEditText)findViewById(R.id.timeSlotDropDownLabel);
        timeSlotDropDown =(DropDownView) findViewById(R.id.timeSlotDropDown);
        notesEditText=(SquareEditText)findViewById(R.id.editTextNotes);

        cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        // CLINIC_APPOINTMENT reads from appointmentModel and VIDEO_APPOINTMENT reads from
        // listModel. Each constructor sets only one of the two models, so the type must match the
        // constructor used, or the getter is called on a null model.
        if(appointmentType.equals("CLINIC_APPOINTMENT")){
            serviceId=appointmentModel.getServicesModel().getId();
            branchId=appointmentModel.getBranchId();
            employeeId=appointmentModel.getEmployeeId();
            organizationId=appointmentModel.getOrganizationId();
        }else if(appointmentType.equals("VIDEO_APPOINTMENT")){
            serviceId=listModel.getServicesModel().getId();
            branchId=listModel.getBranchId();
            employeeId=listModel.getEmployeeId();
            // The video model supplies the organization id through getOrganizationUUId.
            organizationId=listModel.getOrganizationUUId();
        }


        calendarLayout.setOnClickListener(new DatePickerClickListener(this));
        cancelButton.setOnClickListener(new UpdatedDateTimeDismissListener(this));
        okButton.setOnClickListener(new SaveConsultationClickListener(this));

    }

    /**
     * Stores the clinic appointment model. dialogView stays null with this constructor, and
     * fetchTimeSlots passes it on as null.
     */
    public DateAndTimePickerDialogUpdated(Activity context,View v,boolean isReschedule,AppointmentsModel appointmentModel,String timezone,String appointmentType, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity=context;
        this.appointmentModel=appointmentModel;
        this.appointmentType=appointmentType;
    }

    /**
     * Stores the video consultation model and keeps v as dialogView, which fetchTimeSlots passes
     * to FetchCachedResponse.
     */
    public DateAndTimePickerDialogUpdated(Activity context,View v, boolean isReschedule,ListModel listmodel,String timezone,String appointmentType, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity=context;
        this.dialogView=v;
        this.listModel=listmodel;
        this.appointmentType=appointmentType;
    }



    /**
     * Requests the time slots for fragment.selectedDate, and TimeSlotResponseListener handles the
     * response with the same dialog. It needs errorMessageLabel from onCreate. With a null
     * serviceId or branchId, no request is sent.
     */
    public static void fetchTimeSlots(DateAndTimePickerDialogUpdated fragment){
        if(fragment.serviceId!=null && fragment.branchId!=null){
            // Hides any earlier slot error before the new request goes out.
            fragment.errorMessageLabel.setVisibility(View.GONE);
            // Converts to epoch seconds; for example, 1700000000123 ms becomes 1700000000.
            long currentTS= System.currentTimeMillis()/1000;
            // selectedDate is sent as both the start and the end, so the request covers a single
            // day. The offset is the device's, as the reschedule sends it.
            String url= ApiConstant.GET_TIMESLOT_FOR_DATE+"branchId="+fragment.branchId+"&" +
                    "serviceOfferingId="+fragment.serviceId+"&employeeId="+fragment.employeeId+"&startDate="+fragment.selectedDate+"&endDate="+fragment.selectedDate+"&currentTs="+currentTS+"&timezoneOffsetInMins="+Utils.getTimeZoneMin()+"&customAppId="+fragment.organizationId;
            print.v("VALUE","03/12/2018 "+url);

            // The request goes through FetchCachedResponse, bound to the dialog's activity and
            // dialogView.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(fragment.activity, url, false,fragment.dialogView);
            fetchCachedResponse.getCachedResponse(false, 1, new TimeSlotResponseListener(fragment));

            // Reads the cached employee-details response from AppPreference and logs it.
            String responseFromApi  = AppPreference.getCachedApiEmplyeeDetails(fragment.activity.getApplicationContext());
            print.v("VALUE","responseFromApi"+responseFromApi);
        }
    }



    /**
     * Callback kept in saveListener; unlike the other picker dialogs, it also carries a slot id.
     */
    public interface OnSaveListener {
        void saveClicked(String date, String time,String slotId);
    }


}
