/*
 * Fills a list of doctor rows from a shared list of DoctorModelUpdated, binding photo, name,
 * designation and academics, and shows booking buttons only where the doctor's flag and the
 * matching app preference both allow them. The host activity's type picks the row mode: under
 * HPListTypeList one book button follows Utils.getAppoimentsType, and under any other host the row
 * shows a layout with separate clinic, video and question buttons. Row and button taps go through
 * goToClinic, goToVideo or goToQuestion (or open a details screen), and each launch then removes
 * the held fragment. Binding the last row asks the host to load the next page, starting at the
 * current list size.
 */
package com.privonex.health.hppatient.modules.hplist.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HpDetailsActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;

import java.util.ArrayList;

public class HPListAdapter extends BaseAdapter {
	  /**
	   * Held by reference, so rows read the caller's current contents; call refreshAdapter after
	   * the caller changes the list.
	   */
	  public ArrayList<DoctorModelUpdated> myDoctorModels;
	  public Activity baseActivity;
	  public LayoutInflater layoutInflater;
	  /**
	   * These three strings are compared with Utils.getAppoimentsType, passed to
	   * Utils.setAppoimentsEnable, and sent as the TYPE extra.
	   */
	  public String TYPE_CLINIC="PHYSICAL_CONSULTATION";
	  public String TYPE_VIDEO="VIDEO_CONSULTATION";
	  public String TYPE_TEXT_CONSULTATION="QUESTIONS";
	  /**
	   * May be null, and removeFragment then does nothing; under ContinuousCareHome it is cast to
	   * HpListFragment for paging.
	   */
	  public Fragment fragment;
	public HPListAdapter(Activity baseActivity,ArrayList<DoctorModelUpdated> myDoctorModels,
			Fragment fragment) {
		super();
		this.baseActivity = baseActivity;
		this.myDoctorModels = myDoctorModels;
		layoutInflater = LayoutInflater.from(baseActivity);
		this.fragment=fragment;
	}
	/**
	 * Runs after each navigation launch so the list fragment leaves its host once the next screen
	 * has been started.
	 */
	private void removeFragment() {
		if (fragment != null) {
			fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}
	@Override
	public int getCount() {
		return myDoctorModels.size();
	}
	@Override
	public Object getItem(int arg0) {
		return myDoctorModels.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public int getItemViewType(int position) {
		// Each position reports its own view type, so a recycled row is only offered back for the
		// same position.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row=convertView;
		// Reuses the recycled row when one is given; a new row is inflated without a parent, so
		// the layout's root params are not applied.
		if(convertView == null){
			row = layoutInflater.inflate(R.layout.adapter_my_doctor_list_row, null);
		}
		
		CachedBoxImageView userImage = (CachedBoxImageView)row.findViewById(R.id.imageViewUser);
		MediumTextView dr_Name=(MediumTextView)row.findViewById(R.id.textViewTitle);
		TextViewBase category=(TextViewBase)row.findViewById(R.id.textViewDesignationOrSpecialityGroupName);
		TextViewBase Qualifications=(TextViewBase)row.findViewById(R.id.textViewDrQualifications);
		RipplesButton bookbutton=(RipplesButton)row.findViewById(R.id.imageViewAppointment);
		RipplesButton videocall=(RipplesButton)row.findViewById(R.id.imageViewVideoBook);
		RipplesButton question=(RipplesButton)row.findViewById(R.id.imageViewAskQuestion);
		RipplesButton book=(RipplesButton)row.findViewById(R.id.imageViewAppointmentall);
		LinearLayout book_layout=(LinearLayout)row.findViewById(R.id.lay);
		RelativeLayout hp_layout=(RelativeLayout)row.findViewById(R.id.hpRel);
		// Sets the placeholder and fallback images before any URL load, so a row without a logo
		// still shows a neutral image.
		userImage.setLoadingAndErrorImage(R.drawable.loading,R.drawable.app_provider_neutral);
		if(myDoctorModels.size()>0){
			// The literal text "null" counts as no logo, in the same way as a real null.
			if(myDoctorModels.get(position).getLogoUrl()!=null&&!myDoctorModels.get(position).getLogoUrl().equalsIgnoreCase("null")){
				userImage.loadImageFromUrl(myDoctorModels.get(position).getLogoUrl(),2);
			}else{
				userImage.setLoadingAndErrorImage(R.drawable.loading,R.drawable.app_provider_neutral);
			}
			dr_Name.setText(myDoctorModels.get(position).getDrName());
			category.setText(myDoctorModels.get(position).getDesignation());
			Qualifications.setText(myDoctorModels.get(position).getAcadamics());
			// HPListTypeList shows a single book button whose icon and action follow the selected
			// appointment type; if the type matches none of the three, the icon is left unchanged.
			if(baseActivity instanceof HPListTypeList){
				book.setVisibility(View.VISIBLE);
				if(Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)){
					book.setRippleImage(R.drawable.rn_text_consultation_icon);
				}else if(Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)){
					book.setRippleImage(R.drawable.rn_book_clinic_consultation_icon);
				}else if(Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)){
					book.setRippleImage(R.drawable.rn_book_video_consultation_icon);
				}
				// The type is read again at click time, so the action follows the current type
				// even if it changed after this row was bound.
				book.setOnClickListener(new RipplesButton.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)){
							goToQuestion(position);
							}
							else if(Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)){
								goToClinic(position);
							}
							else if(Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)){
								goToVideo(position);
							}
					}
				});
			}else{
				book_layout.setVisibility(View.VISIBLE);
			}
			
			// Each button needs both the doctor's capability flag and the app-wide preference; if
			// either is false, the button is removed from the layout with GONE.
			if(myDoctorModels.get(position).isHasQAndA() && AppPreference.isQuestionstatus(baseActivity)) {
				Utils.setAppoimentsEnable(TYPE_TEXT_CONSULTATION, baseActivity, question);
			}else{
				question.setVisibility(View.GONE);
			}
			if(myDoctorModels.get(position).isAppointments()&& AppPreference.isClinicstatus(baseActivity)){
				Utils.setAppoimentsEnable(TYPE_CLINIC, baseActivity, bookbutton);
			}else{
				bookbutton.setVisibility(View.GONE);
			}
			if(myDoctorModels.get(position).isHasVideoOnMobile()&& AppPreference.isVideoStatus(baseActivity)){
				Utils.setAppoimentsEnable(TYPE_VIDEO, baseActivity, videocall);
			}else{
				videocall.setVisibility(View.GONE);
			}
			// Paging trigger: with 20 doctors, binding position 19 calls loadNextIndex(20) on the
			// host that owns paging.
			if(myDoctorModels.size()==(position+1)){
				if(baseActivity instanceof TalteViaActivity){
					print.v("08012019","1111111");
					((TalteViaActivity)baseActivity).loadNextIndex(myDoctorModels.size());
				} else if (baseActivity instanceof ContinuousCareHome) {
					print.v("08012019","2222222");
					// A null or differently typed fragment makes this call throw, and the
					// exception is only printed.
					try{
						((HpListFragment) fragment).loadNextIndex(myDoctorModels.size());
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if(baseActivity instanceof HPListTypeList){
					print.v("555555555","2222222");
					// Under HPListTypeList, paging goes to the activity's own fragment, and only
					// when it is an HpListFragment.
					if(((HPListTypeList)baseActivity).fragment !=null &&((HPListTypeList)baseActivity).fragment instanceof HpListFragment) {
						((HpListFragment) ((HPListTypeList) baseActivity).fragment).loadNextIndex(myDoctorModels.size());
					}
				}
			}
		hp_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// In HPListTypeList a row tap acts like the book button, and in other hosts it
					// opens the doctor's details.
					if(baseActivity instanceof HPListTypeList){
						if (Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)) {
							goToQuestion(position);
						} else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)) {
							goToClinic(position);
						} else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)) {
							goToVideo(position);
						}
					}else{
						Intent intent = new Intent(baseActivity, HpDetailsActivity.class);
						intent.putExtra("UUID", myDoctorModels.get(position).getUuid());
						intent.putExtra("DeptName", myDoctorModels.get(position).getDeptName());
						// The whole model is passed along with its uuid and department, so it must
						// be storable as an Intent extra.
						intent.putExtra("myDoctorModels", myDoctorModels.get(position));
						baseActivity.startActivity(intent);
						removeFragment();
					}
				}catch(Exception e){

				}
				}});

		// Direct buttons for the three-button layout; each one launches its flow for this row's
		// doctor.
		videocall.setOnClickListener(new RipplesButton.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToVideo(position);
				}
			});
			bookbutton.setOnClickListener(new RipplesButton.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToClinic(position);
				}
			});
			
			question.setOnClickListener(new RipplesButton.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToQuestion(position);
				}
			});
	  }
		return row;
	}
	/**
	 * Opens appointment booking for an in-clinic visit using the stored organization id, and the
	 * result comes back with request code 1985. Service, location and practice location are sent
	 * empty, and any failure is silently ignored.
	 */
	public void goToClinic(int position){
		try {
		Intent in=new Intent(baseActivity, BookNewAppointmentUpdated.class);
				in.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
				in.putExtra("LOGOURL", myDoctorModels.get(position).getLogoUrl());
				in.putExtra("TYPE", TYPE_CLINIC);
				in.putExtra("DOCTOR_UUID", myDoctorModels.get(position).getUuid());
				in.putExtra("FROM", "DoctorListRNClass");
				in.putExtra("serviceId","");
				in.putExtra("locationID","");
				in.putExtra("practiceLocation","");
				baseActivity.startActivityForResult(in, 1985);
				removeFragment();
		}catch (Exception e){}}
		/**
		 * Opens the question screen for this doctor with request code 1983, then removes the
		 * fragment; errors are swallowed.
		 */
		public void goToQuestion(int position){
			try {
				Intent question=new Intent(baseActivity, AskNewQuestion.class);
				question.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
				question.putExtra("DOCTOR_ID", myDoctorModels.get(position).getUuid());
				question.putExtra("FROM", "DoctorListRNClass");
				baseActivity.startActivityForResult(question, 1983);
				removeFragment();
			}catch (Exception e){}
		}
		/**
		 * Sends the same extras as goToClinic, but with TYPE_VIDEO and request code 1983.
		 */
		public void goToVideo(int position){
			try {
				Intent in=new Intent(baseActivity, BookNewAppointmentUpdated.class);
				in.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
				in.putExtra("LOGOURL", myDoctorModels.get(position).getLogoUrl());
				in.putExtra("TYPE", TYPE_VIDEO);
				in.putExtra("DOCTOR_UUID", myDoctorModels.get(position).getUuid());
				in.putExtra("practiceLocation","");
				in.putExtra("serviceId","");
				in.putExtra("locationID","");
				in.putExtra("FROM", "DoctorListRNClass");
				baseActivity.startActivityForResult(in, 1983);
				removeFragment();
			}catch (Exception e){}
		}
	/**
	 * Redraws every visible row from the shared list, which also re-runs the last-row paging
	 * check.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
	}
}
