/*
 * Binds a list of FamilyAccountModel entries, owned by the caller, to rows in a list of family
 * accounts. getView builds each row from scratch with the name, a relation/gender/age line, a
 * placeholder avatar chosen by gender, and a remote photo. Tapping a row starts
 * EditAccountActivity for a result on the hosting activity. Tapping the switch area asks the host,
 * which must be a FamilyAccountActivity, to switch to that account. The adapter keeps the very
 * list it was given, so the caller edits that list and then calls refreshList.
 */
package com.privonex.health.hppatient.modules.familyphr.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.EditAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;

import java.util.ArrayList;

public class FamilyAccountListAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    public ArrayList<FamilyAccountModel> familyAccountModelArrayList;
    /**
     * gender and relation are scratch values shared by every getView call. Each call reassigns
     * both before use, so values from one row do not carry into the next.
     */
    public String gender = "";
    /**
     * The hosting activity's onActivityResult receives this request code when EditAccountActivity
     * returns.
     */
    public int REQUEST_CODE = 1988;
    public String relation;

    public FamilyAccountListAdapter(BaseActivity baseActivity, ArrayList<FamilyAccountModel> familyAccountModelArrayList) {
        this.baseActivity = baseActivity;
        this.familyAccountModelArrayList = familyAccountModelArrayList;
        layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return familyAccountModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return familyAccountModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The passed-in convertView is replaced by a fresh inflation on each call. Because of
        // this, views hidden for an inactive row never need to be made visible again for an active
        // one.
        convertView = layoutInflater.inflate(R.layout.activity_family_accpunr_list_adapter, null);


        MediumTextView textViewTitle = (MediumTextView) convertView.findViewById(R.id.textViewTitle);
        MediumTextViewSecondary textViewRelation = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewRelation);
        final MediumTextViewSecondary textViewOfficerName = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewTitle2);
        MediumTextViewSecondary textView = (MediumTextViewSecondary) convertView.findViewById(R.id.textView);

        textViewTitle.setText(familyAccountModelArrayList.get(position).getPatientName());
        ImageView btnEdit = (ImageView) convertView.findViewById(R.id.btnEdit);

        String age = Utils.getAge(familyAccountModelArrayList.get(position).getDOB(), baseActivity);

        // getRelationName, getGender and getStatus must be non-null, since equals is called on
        // each of them. "OTHER" shows the account's free-text note in place of a mapped relation
        // name.
        if (familyAccountModelArrayList.get(position).getRelationName().equals("OTHER")) {
            relation = familyAccountModelArrayList.get(position).getNote();
        } else {
            relation = Utils.geRelationFUA(baseActivity, familyAccountModelArrayList.get(position).getRelationName());
        }
        // "NA" adds nothing to the line; any other gender adds ", " plus its text.
        if (!familyAccountModelArrayList.get(position).getGender().equals("NA")) {
            gender = ", " + Utils.getGenderCodeFUA(baseActivity, familyAccountModelArrayList.get(position).getGender());
        } else {
            gender = "";
        }


        // With relation text R, gender text G and age A, the line is "R, G, \nA"; with gender "NA"
        // it is "R, \nA".
        textViewRelation.setText(relation + gender + ", \n" + age);

        CachedBoxImageView imageViewUser = (CachedBoxImageView) convertView.findViewById(R.id.imageViewUser);
        LinearLayout laySwitch = (LinearLayout) convertView.findViewById(R.id.laySwitch);
        int drawableDefault;
        // "FEMALE" and "MALE" pick their own placeholders and any other value picks the neutral
        // one. The same drawable serves as both the loading image and the error image.
        drawableDefault = familyAccountModelArrayList.get(position).getGender().equals("FEMALE") ? R.drawable.app_user_female : familyAccountModelArrayList.get(position).getGender().equals("MALE") ? R.drawable.app_user_male : R.drawable.app_user_neutral;
        imageViewUser.setLoadingAndErrorImage(drawableDefault, drawableDefault);
        imageViewUser.loadImageFromUrl(familyAccountModelArrayList.get(position).getImage(), 2);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addActivity = new Intent(baseActivity, EditAccountActivity.class);
                addActivity.putExtra("model", familyAccountModelArrayList.get(position));

                // Started from the hosting activity rather than the adapter, so the result goes to
                // that activity with REQUEST_CODE.
                baseActivity.startActivityForResult(addActivity, REQUEST_CODE);
            }
        });
        // Rows that are not "ACTIVE" lose the switch and edit controls, but the row click set
        // above still opens the edit screen.
        if (!familyAccountModelArrayList.get(position).getStatus().equals("ACTIVE")) {
            laySwitch.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }
        // The cast below requires the hosting activity to be a FamilyAccountActivity; any other
        // host throws ClassCastException when the switch area is tapped.
        laySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreference.saveBackground(baseActivity, "1");
                ((FamilyAccountActivity) baseActivity).switchAccount(familyAccountModelArrayList.get(position));
            }
        });

        return convertView;

    }

    public void refreshList() {
        // Redraws the rows from the shared list; call it after changing that list.
        notifyDataSetChanged();
    }


}
