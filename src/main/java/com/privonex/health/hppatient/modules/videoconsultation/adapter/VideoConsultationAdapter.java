/*
 * Drives a RecyclerView of video consultations. A master list kept from construction is filtered
 * by state into the displayed list, and each row is drawn by its view type as a section title, a
 * consultation card, or an empty or loading placeholder. For each card, setBaseText picks the
 * label and visibility of three action buttons from the state id, the payment status and whether
 * the appointment is past. Each button's click handler then acts on the label the button holds at
 * click time. The actions start a session, cancel, confirm, pay or reschedule through
 * FetchCachedResponse or another screen, and the server calls ask the host activity to reload the
 * list; the host must be both a VideoConsultationListActivity and a BaseActivity, because the
 * adapter casts it to each.
 */
package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.DebugLogger;

import app.ui.helpers.UiHelper;

import texthelpers.ResourceTextMatcher;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.utils.AppointmentUtils;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClass;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClassTwo;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two lists: convertViewTemp is the full set handed to the constructor, and
 * convertViewArrayList is what the RecyclerView shows. Every position passed in by the
 * RecyclerView indexes the displayed list, never the master one.
 */
public class VideoConsultationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Used for strings, colours, dialogs and startActivityForResult, so results of the payment and
	 * video screens are delivered to this activity.
	 */
	private Activity activity;
	/**
	 * Starts empty; only addListModels and setFilter fill it, so getItemCount is zero until one of
	 * them runs.
	 */
	private ArrayList<ListModel> convertViewArrayList;
	/**
	 * Filled only by the constructor. Models later passed to addListModels are not added here, so
	 * setFilter always rebuilds the display from the constructor's list.
	 */
	private ArrayList<ListModel> convertViewTemp;


	private DisplayImageOptions options;

	/**
	 * Request code sent with the payment screen, so its result can be told apart from the video
	 * window's 1986 below.
	 */
	private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;
	private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;

	/**
	 * Blocks a second session request while one is in flight. It is set before the request and
	 * cleared 500 ms after the live response or a live error, which also absorbs quick double
	 * taps.
	 */
	private boolean isCallVideoConsultationSession = false;

	/**
	 * Copies the given models into the master list only; nothing is displayed until setFilter or
	 * addListModels runs. A null list would make addAll throw.
	 */
	public VideoConsultationAdapter(Activity activity, ArrayList<ListModel> listModel) {

		this.activity = activity;
		convertViewArrayList = new ArrayList<ListModel>();
		convertViewTemp = new ArrayList<ListModel>();
		convertViewTemp.addAll(listModel);

	}

	@Override
	public int getItemViewType(int position) {
		// The view type is stored as a string on each model and parsed here. A value that is not a
		// number throws NumberFormatException while the list lays out.
		return Integer.parseInt(convertViewArrayList.get(position).getViewType());
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// Type 1 is a section title, 2 a consultation card, 3 the empty-list text and 4 the
		// loading text. Types 3 and 4 share a layout and differ only in the text set during
		// binding; any other type gets a placeholder holder built on the title layout.
		switch (viewType) {

		case 1:
			return new WraperClassTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null));

		case 2:
			return new WraperClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_consultation_row, null));

		case 3:
		case 4:
			return new WrapperClass3(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_three, null));

		default:
			return new WrapperClass3(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

		// Each branch below reads its model through the displayed list at this position, so the
		// list must not change between a notify call and binding.
		ListModel listModel = convertViewArrayList.get(position);

		// Switches on the holder's own type, which matches what onCreateViewHolder built for that
		// type. Unknown types bind nothing.
		switch (viewHolder.getItemViewType()) {

		case 1:

			((WraperClassTwo) viewHolder).getTextViewTitle().setText(listModel.getViewTypeTitle());
			break;

		case 2:
			// One variable is reused for the three button listeners; each new listener is attached
			// before the variable is overwritten.
			View.OnClickListener listener;

			((WraperClass) viewHolder).getTextViewName().setText(activity.getString(R.string.with) + " "  + convertViewArrayList.get(position).getDrName());

			((WraperClass) viewHolder).getTextViewName().setTypeface(Typeface.DEFAULT_BOLD);

			// State id "4" shows the rescheduled time in red. When the scheduled date string is
			// empty, the branch is shown instead.
			boolean isRescheduled = convertViewArrayList.get(position).getStateId().equalsIgnoreCase("4") && !convertViewArrayList.get(position).getScheduledDateStringcc().equals("");

			// Shows, for example, "<rescheduled_to text><date> @ <time>, <zone>", with the ",
			// <zone>" part dropped when the timezone is blank. The colour is set on every bind
			// because row views are recycled.
			if(isRescheduled) {
				if (!convertViewArrayList.get(position).getScheduledDateStringcc().equals("")) {

					// A scheduled time that is not a number is shown as it is.
					String time = convertViewArrayList.get(position).getScheduledTime();
					try {
						time = Utils.getTimeFromMiliC(Long.parseLong(time));
					} catch (NumberFormatException ignored) {
					}
					((WraperClass) viewHolder).getTextViewAt().setText(activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(
							convertViewArrayList.get(position).getScheduledDateStringcc(), " "," @ " + time,
							convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim()).toString());
					((WraperClass) viewHolder).getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_red));
				}
			}
			else {
				((WraperClass) viewHolder).getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
				((WraperClass) viewHolder).getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
			}
			((WraperClass) viewHolder).getTextViewService().setText(convertViewArrayList.get(position).getServicesModel().getName() + " (" + convertViewArrayList.get(position).getServicesModel().getScheduledDurationInMins() + " mins)");

			((WraperClass) viewHolder).getTextViewPaid().setText(convertViewArrayList.get(position).getConsultationFee());
			// Consultation status "1" paints the fee red and shows the unpaid icon; any other
			// status shows the plan indicator icon.
			if (convertViewArrayList.get(position).getConsuStatus().equalsIgnoreCase("1")) {
				((WraperClass) viewHolder).getTextViewPaid().setTextColor(Color.parseColor("#FF5151"));
				((WraperClass) viewHolder).geticonPaid().setImageResource(R.drawable.unpaid_icon);
			}
			else {
				((WraperClass) viewHolder).geticonPaid().setImageResource(R.drawable.active_monitoring_plan_indicator);
			}

			((WraperClass) viewHolder).getTextViewTime().setText(TextUtils.concat(convertViewArrayList.get(position).getDateString().split(",")[0]," ",
					Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())),
					convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim()));

			((WraperClass) viewHolder).getTextViewTime().setTypeface(Typeface.DEFAULT_BOLD);

			((WraperClass) viewHolder).getTextViewTime().setTextColor(activity.getResources().getColor(R.color.textdatecolor));
			((WraperClass) viewHolder).getTextViewStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(convertViewArrayList.get(position).getStateId())));

			// Underscores are turned into spaces before the status lookup and again on its result,
			// so a state such as "A_B" is looked up as "A B" and shown with its first letter
			// capitalised.
			String state = convertViewArrayList.get(position).getState().replace("_", " ");
			String status = Utils.getAppointmentStatus(activity, state);

			((WraperClass) viewHolder).getTextViewStatus().setText(Utils.capitalizeFirstLetter(status.replace("_", " ")));

			// The note icon shows only for a note that is not blank after trimming. The click
			// handler is attached either way; showDialogForOrganisationNote also refuses blank
			// notes.
			String organizationNote = convertViewArrayList.get(position).getOrganizationNote();
			((WraperClass) viewHolder).getStatusNote().setVisibility(organizationNote != null && !organizationNote.trim().isEmpty() ? View.VISIBLE : View.GONE);
			((WraperClass) viewHolder).getStatusNote().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The handler uses the position captured when this row was bound, so it reads
					// whichever model sits there when the click happens.
					showDialogForOrganisationNote(convertViewArrayList.get(position).getStateId(), organizationNote);
				}
			});

			// A null path, an empty path or the literal text "null" all fall back to the avatar
			// chosen by the doctor's gender.
			String imagePath = convertViewArrayList.get(position).getProfileImage();

			((WraperClass) viewHolder).getImageViewUser().setLoadingAndErrorImage(R.drawable.app_provider_neutral, R.drawable.app_provider_neutral);

			if (imagePath != null && imagePath.length() != 0 && !imagePath.equalsIgnoreCase("null")) {
				((WraperClass) viewHolder).getImageViewUser().loadImageFromUrl(imagePath, 2);

			} else {
				int icon = Utils.getDocAvatarIcon(activity, convertViewArrayList.get(position).getDrGender(), false);
				((WraperClass) viewHolder).getImageViewUser().loadImageFromRes(icon);
			}

			((WraperClass) viewHolder).getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The reason icon shows only when the reason is not blank after trimming. A null
			// reason would throw here.
			if (convertViewArrayList.get(position).getReason().trim().length() != 0) {
				((WraperClass) viewHolder).getImageViewResonForAppointment().setVisibility(View.VISIBLE);
			} else {
				((WraperClass) viewHolder).getImageViewResonForAppointment().setVisibility(View.GONE);
			}

			((WraperClass) viewHolder).getImageViewResonForAppointment().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					showResonForAppointmentDialog(convertViewArrayList.get(position).getReason());
				}
			});

			((WraperClass) viewHolder).getImageViewReschedule().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Always opens the updated date and time picker; setBaseText decides whether
					// this control is visible.
					showRescheduleDialogUpdated(convertViewArrayList.get(position).getUUID(), convertViewArrayList.get(position));
				}
			});

			// Button three's action depends only on its current label, set by setBaseText, so
			// labels must equal these string resources, ignoring case. Start and resume open a
			// session, the summary label starts a download of the encounter, and the pay label
			// opens the payment screen.
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v2) {

					TextView tvStart = (TextView) v2;

					if (tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION)) || tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESUME_SESSION))) {

						User drUser = new User();
						drUser.setId(convertViewArrayList.get(position).getRequestedForEmployeeId());
						drUser.setName(convertViewArrayList.get(position).getDrName());
						drUser.setProfileIcon(convertViewArrayList.get(position).getProfileImage());

						User patientUser = new User();
						patientUser.setProfileIcon(convertViewArrayList.get(position).getPatientProfileImage());

						// The last argument is true only for the resume label; the session screen
						// receives it as state "resume" instead of "start". The doctor's employee
						// id, name and photo and the patient's photo travel in the two User
						// objects.
						callVideoConsultationSession(tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION)) ? convertViewArrayList.get(position).getId() : convertViewArrayList.get(position).getId(), drUser, patientUser, false, false, tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION)) ? false : true);

					}  else if (tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {

						((VideoConsultationListActivity) activity).startDawnload(convertViewArrayList.get(position).getEncounterId());

					} else if (tvStart.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {

						Activity currentActivity = activity;
						Intent ii = new Intent(currentActivity, AppPaymentGatewayActivity.class);
						// The whole model is passed as a Serializable extra, so ListModel must
						// implement Serializable or this cast throws. The appointment UUID is also
						// sent separately.
						ii.putExtra("MODEL", (Serializable) convertViewArrayList.get(position));
						ii.putExtra("APPOINTMENT_UUID", convertViewArrayList.get(position).getUUID());
						activity.startActivityForResult(ii, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
					}
				}
			};

			((WraperClass) viewHolder).getBaseText().findViewById(R.id.textViewThree).setOnClickListener(listener);

			// Button one acts only while it shows the cancel label, and then asks for a cancel
			// note first.
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String title = ((TextView) v).getText().toString();

					if (title.equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))) {

						showCanceAppointmentDialog(convertViewArrayList.get(position).getUUID());
					}
				}
			};

			((WraperClass) viewHolder).getBaseText().findViewById(R.id.textViewOne).setOnClickListener(listener);

			// Button two acts only on the confirm label and confirms at once, with no dialog.
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// CONFIRM

					String title = ((TextView) v).getText().toString();

					if (title.equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM))) {

						confirmAppointment(convertViewArrayList.get(position).getUUID(), false, false);
					}
				}
			};

			((WraperClass) viewHolder).getBaseText().findViewById(R.id.textViewTwo).setOnClickListener(listener);

			// The date is formatted as "dd-MM-yyyy" followed by the time derived from the
			// consultation time in milliseconds; a time that is not a number throws here.
			String date = Utils.getDateFromMilliSeconds(convertViewArrayList.get(position).getConsuDate(),
					"dd-MM-yyyy") + " " + Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime()));

			// Runs after the listeners are attached. It sets the labels and visibility those
			// listeners check at click time.
			setBaseText(((WraperClass) viewHolder).itemView, ((WraperClass) viewHolder).getBaseText(), ((WraperClass) viewHolder).getTextViewPayStatus(), convertViewArrayList.get(position), date);

			break;

		case 3:
		case 4:
			((WrapperClass3) viewHolder).tvPlaceHolder.setText(viewHolder.getItemViewType() == 4 ? activity.getString(R.string.loading) : activity.getString(R.string.no_video_consultations_to_show));
			break;
		}
	}

	@Override
	public int getItemCount() {
		// Guards against a null list, although the constructor always creates one.
		return convertViewArrayList != null ? convertViewArrayList.size() : 0;
	}

	/**
	 * Appends to the displayed list without notifying the RecyclerView; the caller must call
	 * refreshAdapter afterwards.
	 */
	public void addListModels(ArrayList<ListModel> models) {
		convertViewArrayList.addAll(models);
	}

	/**
	 * Holder for the placeholder rows (types 3 and 4) and for unknown types.
	 */
	public class WrapperClass3 extends RecyclerView.ViewHolder {

		public TextViewBase tvPlaceHolder;

		public WrapperClass3(View view) {
			super(view);
			// The cast needs a TextViewBase with this id in the inflated layout.
			tvPlaceHolder = (TextViewBase) view.findViewById(R.id.tvPlaceHolder);
		}
	}

	/**
	 * Full refresh; use it after addListModels or removeLoadingView, which change the list without
	 * notifying.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Removes the last row only when it is a loading row (type 4). For example, five rows ending
	 * in a loading row become four. There is no notify, so refreshAdapter must follow.
	 */
	public void removeLoadingView() {
		int itemCount = getItemCount();

		if (itemCount == 0) {
			return;
		} else if (Integer.parseInt(convertViewArrayList.get(itemCount - 1).getViewType()) == 4) {
			convertViewArrayList.remove(getItemCount() - 1);
		}
	}

	/**
	 * Filter "0" keeps every model. Filter "666" keeps past appointments plus state "222". Any
	 * other value keeps models whose state equals it, and states "111" and "222" are always kept.
	 * For example, filter "2" keeps states "2", "111" and "222".
	 */
	public void setFilter(String appointmentStatus) {

		print.v("VALUE", "04May2015 State id setFilter");

		// The displayed list is emptied first and rebuilt in master-list order; one notify at the
		// end redraws everything.
		convertViewArrayList.clear();

		for (ListModel model : convertViewTemp) {

			print.v("VALUE", "04May2015 State id " + model.getStateId());
			print.v("VALUE", "04May2015 State id From " + appointmentStatus);

			if (!appointmentStatus.equalsIgnoreCase("0")) {

				if (appointmentStatus.equalsIgnoreCase("666")) {

					if (model.isPastAppointments() || model.getStateId()
							.equals("222")) {
						convertViewArrayList.add(model);
					}
				} else {

					if (model.getStateId().equals(appointmentStatus) || model.getStateId()
							.equals("111") || model.getStateId()
							.equals("222")) {
						if (model.getStateId()
								.equals("111") || model.getStateId()
								.equals("222")) {
							convertViewArrayList.add(model);
						} else {
							convertViewArrayList.add(model);
						}
					}
				}
			} else {
				convertViewArrayList.add(model);
			}
		}

		notifyDataSetChanged();
	}

	public void clearAdapter() {
		convertViewArrayList.clear();
		notifyDataSetChanged();
	}


	/**
	 * Carries the doctor's and the patient's details into callVideoConsultationSession. The
	 * private constructor means only the adapter creates it.
	 */
	public class User {

		private String id;
		private String name;
		private String profileIcon;

		private User() {
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getProfileIcon() {
			return profileIcon;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProfileIcon(String profileIcon) {
			this.profileIcon = profileIcon;
		}
	}

	/**
	 * Sets the three action buttons in layers, and later layers override earlier ones. First a
	 * branch per state id sets labels and visibility, then payment status adjusts button three and
	 * the pay label. Past appointments then hide the buttons, the cancel button gets checked
	 * against online payment, and the online-pay rule can switch button three to Pay. The last
	 * statement recomputes button one outright, so changing an earlier step does not change button
	 * one.
	 */
	private void setBaseText(View viewNew, LinearLayout baseTextView, TextView textViewPayStatus, ListModel listModel, String date) {

		TextView textViewOption1 = (TextView) baseTextView.findViewById(R.id.textViewOne);
		TextView textViewOption2 = (TextView) baseTextView.findViewById(R.id.textViewTwo);
		TextView textViewOption3 = (TextView) baseTextView.findViewById(R.id.textViewThree);

		// Hidden by default on every bind, since the row may be recycled; states 1, 4 and 6 show
		// it again, and past appointments hide it at the end.
		TextView imageViewReschedule = (TextView) viewNew.findViewById(R.id.imageViewReschedule);
		imageViewReschedule.setVisibility(View.GONE);

		String appointmentId = listModel.getStateId();
		String paidStatus = listModel.getConsuStatus();
		boolean appointmentPaidOnline = listModel.isPaid();
		boolean isAppointmentOver = listModel.isPastAppointments();


		// State 1 shows only Cancel; Start is labelled but hidden, and grey unless the payment
		// status is "1".
		if ("1".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText(R.string.video_consultation_CONFIRM);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.VISIBLE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
			textViewOption3.setTextColor(activity.getResources().getColor(R.color.app_label_color));

			if(!paidStatus.equalsIgnoreCase("1")) {
				textViewOption3.setTextColor(Color.GRAY);
			}


			imageViewReschedule.setVisibility(View.VISIBLE);

		}

		else if ("2".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText("");

			textViewOption1.setVisibility(View.VISIBLE);
			textViewOption2.setVisibility(View.GONE);

			boolean isCurrentDateShorterThenAppointmentDate = Utils.isstartdate(listModel.getConsuDate());

			print.e("listModel.isPastAp", "" + listModel.isPastAppointments());

			if (!listModel.isPastAppointments() && isCurrentDateShorterThenAppointmentDate) {

				textViewOption3.setText(R.string.video_consultation_START_SESSION);
				textViewOption3.setVisibility(View.VISIBLE);
				textViewOption3.setTextColor(activity.getResources().getColor(R.color.app_label_color));

				textViewOption3.setTextColor(activity.getResources().getColor(R.color.app_label_color));

				if(!paidStatus.equalsIgnoreCase("1")) {
					textViewOption3.setTextColor(Color.GRAY);
				}

			} else {
				textViewOption3.setText("");
				textViewOption3.setVisibility(View.GONE);
			}

		}

		else if ("3".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText(R.string.video_consultation_CONFIRM);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
			textViewOption3.setTextColor(Color.GRAY);
		}

		else if ("4".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.VISIBLE);
			textViewOption3.setVisibility(View.GONE);
			imageViewReschedule.setVisibility(View.VISIBLE);

			if(listModel.isRescheduledByDoctor()  && canAppointmentBeConfirmed(listModel)) {

				textViewOption2.setText(R.string.video_consultation_CONFIRM);
			} else {

				textViewOption2.setText("");
			}

			// Visibility follows the label: an empty Confirm label means hidden.
			textViewOption2.setVisibility(textViewOption2.getText().length() == 0 ? View.GONE:View.VISIBLE);

		}

		else if ("5".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText(R.string.video_consultation_CONFIRM);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
		}

		else if ("6".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.VISIBLE);
			textViewOption3.setVisibility(View.GONE);

			if(canAppointmentBeConfirmed(listModel)) {

				textViewOption2.setText(R.string.video_consultation_CONFIRM);
			} else {

				textViewOption2.setText("");
			}

			textViewOption2.setVisibility(textViewOption2.getText().length() == 0 ? View.GONE:View.VISIBLE);

			textViewOption3.setTextColor(Color.GRAY);
			// The grey colour is replaced at once by the label colour, and grey comes back only
			// when the payment status is not "1".
			textViewOption3.setTextColor(activity.getResources().getColor(R.color.app_label_color));

			if(!paidStatus.equalsIgnoreCase("1")) {
				textViewOption3.setTextColor(Color.GRAY);
			}

			imageViewReschedule.setVisibility(View.VISIBLE);
			// This replaces the visibility set a few lines above. Button Two shows only when
			// isRescheduledByDoctor holds and canAppointmentBeConfirmed gave it a label.
			textViewOption2.setVisibility(listModel.isRescheduledByDoctor() && textViewOption2.getText().length() != 0 ? View.VISIBLE : View.GONE);


		}

		else if ("7".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText(R.string.video_consultation_CONFIRM);
			textViewOption3.setText(R.string.video_consultation_RESUME_SESSION);

			textViewOption1.setVisibility(View.VISIBLE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.VISIBLE);
			textViewOption3.setTextColor(activity.getResources().getColor(R.color.app_label_color));
		}

		else if ("8".equalsIgnoreCase(appointmentId)) {

			textViewOption1.setText(R.string.video_consultation_CANCEL);
			textViewOption2.setText(R.string.video_consultation_CONFIRM);
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
		}

		else if ("9".equalsIgnoreCase(appointmentId)) {

			textViewOption2.setText("");
			textViewOption3.setText(R.string.video_consultation_START_SESSION);

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
		}

		else if ("10".equalsIgnoreCase(appointmentId)) {

			textViewOption2.setText("");
			textViewOption3.setText("");
			if(listModel.getEncounter() != null) {

				if(listModel.getEncounter().getPublishStatus().equals("2")) {

					textViewOption3.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
					textViewOption3.setVisibility(View.VISIBLE);
					textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));

				} else {
					textViewOption3.setText("");
					textViewOption3.setVisibility(View.GONE);
				}
			} else {
				textViewOption1.setVisibility(View.GONE);
				textViewOption2.setVisibility(View.GONE);
				textViewOption3.setText("");
				textViewOption3.setVisibility(View.GONE);
			}

		} else {

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);
		}

		// For states 10, 3 and 5, only the pay-status text changes here. Status "2" reads Paid or
		// Free depending on online payment, and status "1" without online payment reads Unpaid.
		// Other combinations leave the text from the previous bind.
		if ("10".equalsIgnoreCase(appointmentId) || "3".equalsIgnoreCase(appointmentId) || "5".equalsIgnoreCase(appointmentId)) {

			if (paidStatus.equalsIgnoreCase("2") && !appointmentPaidOnline) {

				textViewPayStatus.setText(R.string.video_consultation_FREE);

			} else if (paidStatus.equalsIgnoreCase("2") && appointmentPaidOnline) {

				textViewPayStatus.setText(R.string.video_consultation_PAID);

			} else if (paidStatus.equalsIgnoreCase("1") && !appointmentPaidOnline) {

				textViewPayStatus.setText(R.string.video_consultation_UNPAID);

			}

			if (textViewOption3.getText().equals(R.string.video_consultation_PAY)) {

				textViewOption3.setVisibility(View.GONE);
			}

		} else {

			// For the remaining states, button three is hidden first and each payment status below
			// may show it again.
			textViewOption3.setVisibility(View.GONE);

			// Status "1" replaces button three's label with Pay, whatever the state branch set.
			if (paidStatus.equalsIgnoreCase("1")) {
				textViewOption3.setText(R.string.video_consultation_PAY);
				textViewOption3.setVisibility(View.VISIBLE);
				textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));
				textViewPayStatus.setText(R.string.video_consultation_UNPAID);
			}

			if (paidStatus.equalsIgnoreCase("2")) {

				// Within this branch, only states 2 and 7 keep button three visible for status
				// "2"; the label from the state branch stays.
				textViewOption3.setVisibility(("10".equalsIgnoreCase(appointmentId) || "2".equalsIgnoreCase(appointmentId) || "7".equalsIgnoreCase(appointmentId)) ? View.VISIBLE : View.GONE);

				if ("6".equalsIgnoreCase(appointmentId)) {

					textViewOption3.setTextColor(Color.GRAY);
				} else {

					textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));
				}
				if (("6".equalsIgnoreCase(appointmentId)) || ("8".equalsIgnoreCase(appointmentId))) {
				}
				textViewPayStatus.setText(appointmentPaidOnline ? R.string.video_consultation_PAID : R.string.video_consultation_FREE);

			}

			// Statuses "3" and "4" show button three with its existing label and mark the payment
			// as failed or refunded.
			if (paidStatus.equalsIgnoreCase("3")) {
				textViewOption3.setVisibility(View.VISIBLE);
				textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));
				textViewPayStatus.setText(R.string.video_consultation_PAYMENT_FAILED);
			}

			if (paidStatus.equalsIgnoreCase("4")) {
				textViewOption3.setVisibility(View.VISIBLE);
				textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));
				textViewPayStatus.setText(R.string.video_consultation_PAYMENT_REFUNDED);
			}

			// Status "5" offers Pay again and marks the payment as cancelled.
			if (paidStatus.equalsIgnoreCase("5")) {
				textViewOption3.setText(R.string.video_consultation_PAY);
				textViewOption3.setVisibility(View.VISIBLE);
				textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));
				textViewPayStatus.setText(R.string.video_consultation_PAYMENT_CANCELLED);
			}

		}


		// Past appointments hide all buttons. Only a summary label can bring button three back,
		// and states 7 and 2 show buttons one and three again.
		if(listModel.isPastAppointments()) {

			textViewOption1.setVisibility(View.GONE);
			textViewOption2.setVisibility(View.GONE);
			textViewOption3.setVisibility(View.GONE);

			// The summary label can only have come from the state 10 branch, so the encounter's
			// publish status is checked again here.
			if(textViewOption3.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {

				if(listModel.getEncounter() != null) {

					if(listModel.getEncounter().getPublishStatus().equals("2")) {

						textViewOption3.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
						textViewOption3.setVisibility(View.VISIBLE);
						textViewOption3.setTextColor(Utils.getColor(activity, R.color.app_label_color));

					} else {

						textViewOption3.setText("");
						textViewOption3.setVisibility(View.GONE);
					}
				} else {

					textViewOption1.setVisibility(View.GONE);
					textViewOption2.setVisibility(View.GONE);
					textViewOption3.setText("");
					textViewOption3.setVisibility(View.GONE);
				}
			}

			// For past appointments in states 7 and 2, buttons one and three show again, but the
			// final button-one rule below hides button one for any past appointment.
			if("7".equalsIgnoreCase(appointmentId) || "2".equalsIgnoreCase(appointmentId)) {

				textViewOption1.setVisibility(View.VISIBLE);
				textViewOption3.setVisibility(View.VISIBLE);
			}
		}

		if (listModel.isPastAppointments()) {

			imageViewReschedule.setVisibility(View.GONE);
		}

		// Compares button one's text with the cancel string. Cancel is hidden once the
		// consultation was paid online, and appointments that are over hide every button except a
		// published summary in state 10.
		if (ResourceTextMatcher.matchesResourceString(activity, R.string.video_consultation_CANCEL, textViewOption1.getText().toString())) {

			if (paidStatus.equalsIgnoreCase("2") && appointmentPaidOnline) {

				textViewOption1.setVisibility(View.GONE);
			}

			if (isAppointmentOver) {

				textViewOption1.setVisibility(View.GONE);
				textViewOption2.setVisibility(View.GONE);
				textViewOption3.setVisibility(View.GONE);
				imageViewReschedule.setVisibility(View.GONE);

				if("10".equalsIgnoreCase(appointmentId)) {

					if(listModel.getEncounter() != null) {

						if(listModel.getEncounter().getPublishStatus().equals("2")) {

							textViewOption3.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
							textViewOption3.setVisibility(View.VISIBLE);

						} else {

							textViewOption3.setText("");
							textViewOption3.setVisibility(View.GONE);
						}
					}
				}
			}
		}


		// Offers Pay when the status is "1", an invoice id exists, online payment is "1", the fee
		// text does not contain "Free", and the appointment is not over. For example, state 2 with
		// those values turns button three from Start into Pay. States 10, 3 and 5 hide button
		// three instead.
		if (listModel.getConsuStatus().equalsIgnoreCase("1") && !Utils.checkEmptyOrNull(listModel.getInvoice().getId()) && listModel.getPayOnline().equalsIgnoreCase("1") && !listModel.getConsultationFee().contains("Free") && !isAppointmentOver) {

			if ("10".equalsIgnoreCase(appointmentId) || "3".equalsIgnoreCase(appointmentId) || "5".equalsIgnoreCase(appointmentId)) {
				textViewOption3.setVisibility(View.GONE);
			} else {
				textViewOption3.setText(R.string.video_consultation_PAY);
				textViewOption3.setVisibility(View.VISIBLE);
			}

		} else if(textViewOption3.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {

			textViewOption3.setVisibility(View.GONE);
		}

		// Final rule for button one: visible only outside states 3, 5, 8, 7 and 10, when not paid
		// online and not over. It overrides every earlier visibility set on button one.
		textViewOption1.setVisibility(!"3".equalsIgnoreCase(appointmentId) && !"5".equalsIgnoreCase(appointmentId) && !"8".equalsIgnoreCase(appointmentId)
				&& !"7".equalsIgnoreCase(appointmentId) && !"10".equalsIgnoreCase(appointmentId) && !appointmentPaidOnline && !isAppointmentOver ? View.VISIBLE : View.GONE);

	}

	private void callVideoConsultationSession(String appId, User drUser, User patientUser, boolean isShowProgress, boolean isForceRefresh, boolean isResume) {

		// Returns silently when the camera or microphone permission is not granted, or while an
		// earlier request is still in flight.
		if (!((BaseActivity)activity).checkManifestPermition("android.permission.CAMERA") || !((BaseActivity)activity).checkManifestPermition("android.permission.RECORD_AUDIO") || isCallVideoConsultationSession) {

			return;
		}

		((BaseActivity) activity).trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED)
				.put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, appId)
				.track();

		// Set after the analytics event and before the request; only the live response and live
		// error callbacks clear it.
		isCallVideoConsultationSession = true;

		// The appointment id and auth token go in the query string of a GET request through the
		// caching fetcher.
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VIDEO_VIDEO_CONSULTATION_SESSION + appId + "&token=" + AppPreference.getAuthToken(activity), isShowProgress, ((VideoConsultationListActivity) activity).getProgressView());

		fetchCachedResponse.getCachedResponse(isForceRefresh, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String response) {

				DebugLogger.log("29Jun2015 responseFromCache ", response, "VALUE");
			}

			@Override
			public void responseFromLive(String response) {

				DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");

				// Only the live response opens the video screen; a cached copy is only logged.
				parseVideoConsultationSessionResp(response, drUser, patientUser, isResume);

				// The flag is cleared 500 ms later, not at once, so a tap landing right after the
				// response still finds it set.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isCallVideoConsultationSession = false;
					}
				},500);
			}

			@Override
			public void responseFromLiveError(String error) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isCallVideoConsultationSession = false;
					}
				},500);
			}
		});
	}

	/**
	 * Reads the API key and the "appointment" object, stores key, session id and patient token in
	 * static config fields, then opens the video screen. A missing "appointment" object throws
	 * JSONException; it is caught and printed, so no screen opens.
	 */
	private void parseVideoConsultationSessionResp(String response, User drUser, User patientUser, boolean isResume) {

		try {

			JSONObject jObj = new JSONObject(response);
			String apiKey = jObj.optString("key");
			JSONObject appointement = jObj.getJSONObject("appointment");

			String patientToken = appointement.optString("patientToken");
			String sessionId = appointement.optString("sessionId");
			String appId = appointement.optString("id");
			String sessionDuration = appointement.optString("sessionDuration");
			String sessionSeconds = appointement.optString("sessionSeconds");

			// These are static fields, so they hold the latest session for the whole process; a
			// later session overwrites them.
			OpenTokConfig.API_KEY = apiKey;
			OpenTokConfig.SESSION_ID = sessionId;
			OpenTokConfig.TOKEN = patientToken;

			print.v("VALUE", "28Apr2015 API_KEY " + OpenTokConfig.API_KEY);
			print.v("VALUE", "28Apr2015 SESSION_ID " + OpenTokConfig.SESSION_ID);

			print.v("VALUE", "29Apr2015 1 appId " + appId);
			print.v("VALUE", "29Apr2015 1 sessionDuration " + sessionDuration);
			print.v("VALUE", "29Apr2015 1 sessionSeconds " + sessionSeconds);

			Intent intent = new Intent(activity, VideoConsultationActivity.class);

			intent.putExtra("APPOINTMENTID", appId);
			intent.putExtra("SESSIONDURATION", sessionDuration);
			intent.putExtra("SESSIONSECONDS", sessionSeconds);
			intent.putExtra("DRNAME", drUser.getName());
			intent.putExtra("drProfileIcon", drUser.getProfileIcon());
			intent.putExtra("patientProfileIcon", patientUser.getProfileIcon());
			intent.putExtra("state", isResume ? "resume" : "start");
			// The consultation the feedback after the call is asked for (as the consultations tab passes it).
			JSONObject doctor = appointement.optJSONObject("requestedForEmployee"), branch = appointement.optJSONObject("branch"), service = appointement.optJSONObject("serviceOffering");
			// A missing doctor, branch or service object gives an empty string rather than failing
			// the parse.
			intent.putExtra("uuid", appointement.optString("uuid"));
			intent.putExtra("employeeId", doctor == null ? "" : doctor.optString("uuid"));
			intent.putExtra("offeringType", "VIDEO_CONSULTATION");
			intent.putExtra("practiceLocationId", branch == null ? "" : branch.optString("id"));
			intent.putExtra("serviceId", service == null ? "" : service.optString("id"));

			// Uses request code 1986 so the host can tell the video window's result from the
			// payment result.
			activity.startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showCanceAppointmentDialog(final String id) {
		Dialog canceAppointmentDialog = new ConsultationCancelDialog(activity, new ConsultationCancelDialog.OnSaveListener() {
			@Override
			public void saveClicked(String text) {
				// The note is URI-encoded because canceAppointment puts it directly into the query
				// string.
				text = Uri.encode(text);

				canceAppointment(id, text, false, false);
			}
		});

		canceAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		canceAppointmentDialog.show();
	}

	private void canceAppointment(final String id, String text, boolean isShowProgress, boolean isForceRefresh) {

		// Sends the appointment id, the encoded note and the token in a GET query through the
		// caching fetcher.
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.CANCEL_APPOINTMENT + id + "&cancelNote=" + text + "&token=" + AppPreference.getAuthToken(activity), isShowProgress, ((VideoConsultationListActivity) activity).getProgressView());

		fetchCachedResponse.getCachedResponse(isForceRefresh, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String response) {

				DebugLogger.log("29Jun2015 responseFromCache ", response, "VALUE");
			}

			@Override
			public void responseFromLive(String response) {

				DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");

				((VideoConsultationListActivity) activity).callVideoList(false, false, true);
			}

			@Override
			public void responseFromLiveError(String error) {

			}
		});
	}

	private void confirmAppointment(final String id, boolean isShowProgress, boolean isForceRefresh) {

		// Same request pattern as cancelling; any live response reloads the list, and errors are
		// ignored.
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VIDEO_CONFIRM_APPOINTMENT + id + "&token=" + AppPreference.getAuthToken(activity), isShowProgress, ((VideoConsultationListActivity) activity).getProgressView());

		fetchCachedResponse.getCachedResponse(isForceRefresh, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String response) {

				DebugLogger.log("29Jun2015 responseFromCache ", response, "VALUE");
			}

			@Override
			public void responseFromLive(String response) {

				DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");

				((VideoConsultationListActivity) activity).callVideoList(false, false, true);
			}

			@Override
			public void responseFromLiveError(String error) {

			}
		});
	}

	private void showConfirmDialog(final String id) {

		// FourViewCustomDialog takes four texts in order: title, message, negative button and
		// positive button.
		String titles[] = {
				activity.getString(R.string.video_consultation_confirm_video_consultation_1),
				activity.getString(R.string.video_consultation_confirm_video_consultation),
				activity.getString(R.string.dialog_text_cancel),
				activity.getString(R.string.dialog_text_ok),
		};

		int colors[] = {
				Utils.getColor(activity,R.color.app_label_color),
				Utils.getColor(activity,R.color.app_label_color_secondary),
				Utils.getColor(activity,R.color.app_label_color),
				Utils.getColor(activity,R.color.app_label_color)
		};

		FourViewCustomDialog dialog = new FourViewCustomDialog( activity, titles, colors, new FourViewCustomDialog.OnBttonClickListener(){

			@Override
			public void negativeClicked() {

			}

			@Override
			public void positiveClicked() {

				// Only the positive button confirms; the negative one just closes the dialog.
				confirmAppointment(id, false, false);
			}
		});

		UiHelper.showColoredDialog(Color.TRANSPARENT,dialog.getWindow(),dialog);
	}

	private void showRescheduleDialog(final String id, final ListModel listModel) {

		// The picker gets the organisation's timezone label built by getOrganisationTimezone.
		DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(activity, true, getOrganisationTimezone(listModel), new DateAndTimePickerDialog.OnSaveListener() {

			@Override
			public void saveClicked(String timeIn24HourFormat, String ScheduleDateFormat) {

				print.v("VALUE", "28May2015  call callReschedule ");

				callReschedule(true, id, ScheduleDateFormat, timeIn24HourFormat, false, false, listModel);

			}
		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		// The time difference of 15 is set after show().
		dialog.setTimeDifference(15);

	}

	private void showRescheduleDialogUpdated(final String id, final ListModel listModel) {

		// Hands the model and the organisation's timezone label to the updated picker, tagged with
		// the appointment type "VIDEO_APPOINTMENT".
		Dialog rescheduleDialog = new DateAndTimePickerDialogUpdated(activity, ((VideoConsultationListActivity) activity).getProgressView(), false, listModel, getOrganisationTimezone(listModel), "VIDEO_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {

			@Override
			public void saveClicked(String notesText, String ScheduleDateFormat, String timeIn24HourFormat) {

				print.v("VALUE", "28May2015  call callReschedule ");

				// The callback gives notes, date, time; callRescheduleUpdated takes date, notes,
				// time, so the arguments are reordered here.
				callRescheduleUpdated(true, id, ScheduleDateFormat, notesText, timeIn24HourFormat, false, false, listModel);

			}
		});

		rescheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		rescheduleDialog.show();
	}

	private void showResonForAppointmentDialog(String text) {

		// An empty third text and colour 0 leave the dialog with just the OK button; the null
		// listener means OK only closes it.
		String titles[] = {
				activity.getString(R.string.appointment_reson_title_text),
				text,
				"",
				activity.getString(R.string.video_comsultation_status_ok),
		};

		int colors[] = {
				Utils.getColor(activity,R.color.app_label_color),
				Utils.getColor(activity,R.color.app_label_color_secondary),
				0,
				Utils.getColor(activity,R.color.app_label_color)
		};

		FourViewCustomDialog dialog = new FourViewCustomDialog( activity, titles, colors, null);

		UiHelper.showColoredDialog(Color.TRANSPARENT,dialog.getWindow(),dialog);
	}

	private void showTheStartButtonWillEnable() {

		// Same one-button layout as the reason dialog, with fixed string resources.
		String titles[] = {
				activity.getString(R.string.The_Start_button_will_enable_title_text),
				activity.getString(R.string.The_Start_button_will_enable),
				"",
				activity.getString(R.string.video_comsultation_status_ok),
		};

		int colors[] = {
				Utils.getColor(activity,R.color.app_label_color),
				Utils.getColor(activity,R.color.app_label_color_secondary),
				0,
				Utils.getColor(activity,R.color.app_label_color)
		};

		FourViewCustomDialog dialog = new FourViewCustomDialog( activity, titles, colors, null);

		UiHelper.showColoredDialog(Color.TRANSPARENT,dialog.getWindow(),dialog);
	}
	// FOR RESCHEDULE
	private void callReschedule(boolean showProgress, final String appointmentId, final String scheduleDate, final String scheduleTime, boolean canClearCash, final boolean showProgressBlocking, final ListModel listModel) {

		// Posts to the reschedule endpoint. The scheduled date is sent as milliseconds parsed from
		// "dd-MM-yyyy HH:mm" in the organisation's timezone id; showProgressBlocking controls the
		// progress view.
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, showProgressBlocking, ((VideoConsultationListActivity) activity).getProgressView());

		String[] key = {"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"};
		String[] value = {appointmentId, Utils.getMiliFromDate(scheduleDate, "dd-MM-yyyy HH:mm", getOrganisationTimezoneId(listModel)) + "", scheduleTime, Utils.getTimeZoneMin(), AppPreference.getAuthToken(activity)};

		fetchCachedResponse.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromLive(String response) {

				DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");

				parseRescheduleAppointment(response);
			}

			@Override
			public void responseFromCache(String response) {

				DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
			}

			@Override
			public void responseFromLiveError(String response) {
			}

			private void parseRescheduleAppointment(String response) {
				try {

					JSONObject jobj = new JSONObject(response);

					// Success needs a "status" field that is true: the list is reloaded and a
					// toast shown. Any other body, or a body that fails to parse, does nothing
					// visible.
					if (jobj.has("status") && jobj.optBoolean("status") == true) {
						((VideoConsultationListActivity) activity).callVideoList(false, false, true);

						Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// FOR RESCHEDULE UPDATED
	private void callRescheduleUpdated(boolean showProgress, final String appointmentId, final String scheduleDate, final String notesText, final String scheduleTime, boolean canClearCash, final boolean showProgressBlocking, final ListModel listModel) {

		// Same endpoint as callReschedule, but the appointment id sent is the model's UUID, not
		// the appointmentId parameter.
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, showProgressBlocking, ((VideoConsultationListActivity) activity).getProgressView());

		String[] key = {"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"};

		// The picker supplies dates as "dd/MM/yyyy"; the server is sent "dd-MM-yyyy".
		String newScheduleDate = Utils.formatDate(scheduleDate,  "dd/MM/yyyy", "dd-MM-yyyy");
		// Six values line up with the six keys, including the user's note as scheduleNote and the
		// device's timezone offset from Utils.getTimeZoneMin.
		String[] value = {listModel.getUUID(), newScheduleDate, scheduleTime, notesText, Utils.getTimeZoneMin(), AppPreference.getAuthToken(activity)};

		fetchCachedResponse.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromLive(String response) {

				DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");

				parseRescheduleAppointment(response);
			}

			@Override
			public void responseFromCache(String response) {

				DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
			}

			@Override
			public void responseFromLiveError(String response) {
			}

			private void parseRescheduleAppointment(String response) {
				try {

					JSONObject jobj = new JSONObject(response);

					// Same success rule as callReschedule: "status" must be true to reload and
					// show the toast.
					if (jobj.has("status") && jobj.optBoolean("status") == true) {
						((VideoConsultationListActivity) activity).callVideoList(false, false, true);

						Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private boolean canAppointmentBeConfirmed(ListModel model) {

		// With no model there is nothing to compare, so Confirm is not offered.
		if (model == null) {

			return false;
		}

		String appointmentDate = model.getConsuDateCC();
		String appointmentTime = model.getConsuTime();

		// The consultation time is a millisecond string; a value that is not a number throws
		// NumberFormatException here and fails the whole bind.
		String scheduledDateTime = appointmentDate + " " + Utils.getTimeFromMiliC(Long.parseLong(appointmentTime));

		String currentDateInString = Utils.getCurrentDateInMilis();

		// The current moment is formatted in the appointment's timezone with the same "dd MMM yyyy
		// hh:mm a" pattern as the scheduled time, so both strings are compared in one frame, with
		// the difference in seconds.
		long diff = Utils.calculateDateAndTimeDifference(Utils.getDateFromMilliSecondsForAppointments(currentDateInString, "dd MMM yyyy hh:mm a", getAppointmentTimeZone(model)), scheduledDateTime, "seconds", "dd MMM yyyy hh:mm a");

		// difference in seconds, limit of 15 minutes
		return diff >= -(15 * 60);
	}

	/**
	 * Returns the trimmed appointment timezone name, or an empty string when the model or the name
	 * is null or blank.
	 */
	private String getAppointmentTimeZone(ListModel listModel) {

		String timezone = "";

		if(listModel != null && listModel.getAppointmentTimezoneName() != null && !listModel.getAppointmentTimezoneName().trim().isEmpty()) {
			timezone = listModel.getAppointmentTimezoneName().trim();
		}

		return timezone;
	}

	/**
	 * Builds a label from the timezone code and time difference: "XYZ" and "+05:30" give "XYZ
	 * (+05:30)". The final trim turns a lone difference into "(+05:30)", and both missing give an
	 * empty string.
	 */
	private String getOrganisationTimezone(ListModel listModel) {

		String timezone = "";

		if(listModel != null) {
			StringBuilder stringBuilder = new StringBuilder();

			if(listModel.getOrganizationTimezoneCode() != null && !listModel.getOrganizationTimezoneCode().trim().isEmpty()) {

				stringBuilder.append(listModel.getOrganizationTimezoneCode().trim());
			}

			if(listModel.getOrganizationTimeDifference() != null && !listModel.getOrganizationTimeDifference().trim().isEmpty()) {

				stringBuilder.append(TextUtils.concat(" (", listModel.getOrganizationTimeDifference().trim(), ")"));
			}


			timezone = stringBuilder.toString().trim();
		}

		return timezone;
	}

	/**
	 * Returns the trimmed organisation timezone id used for date parsing, or an empty string when
	 * it is missing.
	 */
	private String getOrganisationTimezoneId(ListModel listModel) {

		String timezone = "";

		if(listModel != null && listModel.getOrganizationTimezoneName() != null && !listModel.getOrganizationTimezoneName().trim().isEmpty()) {
			timezone = listModel.getOrganizationTimezoneName().trim();
		}

		return timezone;
	}

	private void showDialogForOrganisationNote(String appointmentId, String note) {
		// No dialog for a blank status or a blank note.
		if (appointmentId == null || note == null || appointmentId.trim().isEmpty() || note.trim().isEmpty()) {
			return;
		}

		// The dialog title follows the appointment status, using getAppointmentStatus below.
		int title = getAppointmentStatus(appointmentId);

		String titles[] = {
				activity.getString(title),
				note,
				"",
				activity.getString(R.string.video_comsultation_status_ok),
		};

		int colors[] = {
				Utils.getColor(activity,R.color.app_label_color),
				Utils.getColor(activity,R.color.app_label_color_secondary),
				0,
				Utils.getColor(activity,R.color.app_label_color)
		};

		FourViewCustomDialog dialog = new FourViewCustomDialog( activity, titles, colors, null);

		UiHelper.showColoredDialog(Color.TRANSPARENT,dialog.getWindow(),dialog);
	}

	/**
	 * Maps a status id to a dialog title: "2" gives the confirmation title, "4" the reschedule
	 * title, "3" and "5" the cancel title, and anything else, null or blank the empty-note title.
	 */
	private int getAppointmentStatus(String statusId) {

		if (statusId == null || statusId.trim().isEmpty()) {
			return R.string.appointment_status_empty_note_dialog_title;
		}

		// Trimmed first, so " 4 " still selects the reschedule title.
		statusId = statusId.trim();

		return "2".equalsIgnoreCase(statusId) ? R.string.appointment_status_confirmation_note_dialog_title : ("4".equalsIgnoreCase(statusId) ? R.string.appointment_status_reschedule_note_dialog_title : ("3".equalsIgnoreCase(statusId) || "5".equalsIgnoreCase(statusId) ? R.string.appointment_status_cancel_note_dialog_title : R.string.appointment_status_empty_note_dialog_title));

	}

}
